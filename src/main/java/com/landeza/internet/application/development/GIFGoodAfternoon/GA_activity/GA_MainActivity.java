/*
 * Home screen that starts the StartApp SDK, shows the banner only when a network is present, and
 * sends two buttons to the GIF and image screens. Each of these buttons stores its choice in
 * pendingAction and runs checkPermissions. That either opens the screen at once or requests
 * storage permissions and opens it from onRequestPermissionsResult. openSelectedScreen shows an
 * interstitial and starts the chosen activity once the ad is hidden or not shown, and exiting
 * takes two back presses.
 */
package com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.landeza.internet.application.development.GIFGoodAfternoon.R;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppActions;

public class GA_MainActivity extends AppCompatActivity {

    public LinearLayout bannerLayout;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }



    public StartAppAd startAppAd = new StartAppAd(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_activity_main);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        bannerLayout = findViewById(R.id.baannnerbottom);

        if(isNetworkAvailable())
        {
          bannerLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            bannerLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Set by the first back press and not cleared anywhere here, so every later press exits.
     */
    public boolean exitPressed = false;

    @Override
    public void onBackPressed() {
        if (!exitPressed)
        {
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show();
            exitPressed = true;
        }
        else
        {
            super.onBackPressed();
        }
        // Called on every press, including after super.onBackPressed() has begun finishing the
        // activity.
        startAppAd.onBackPressed();
    }

    /**
     * pendingAction must be set before checkPermissions, because the screen may open later from
     * the permission callback, which reads it.
     */
    public void btn_GIF(View view)
    {
        pendingAction = 0;
        checkPermissions();
    }

    public void btn_Image(View view)
    {
        pendingAction = 1;
        checkPermissions();
    }

    /**
     * 0 selects the GIF screen and 1 the image screen; openSelectedScreen does nothing for any
     * other value.
     */
    public int pendingAction;

    public void btn_Share(View view)
    {
            AppActions.shareApp(GA_MainActivity.this);

    }

    public void btn_Rate(View view)
    {
        AppActions.rateApp(GA_MainActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startAppAd.onResume();

    }

    /**
     * Both storage permissions are checked, and only those not yet granted are requested.
     */
    public String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public void checkPermissions()
    {

        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions)
        {
            int result = ContextCompat.checkSelfPermission(GA_MainActivity.this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        // Request code 10 ties this request to the matching case in onRequestPermissionsResult.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 10);
        }
        else
        {
           openSelectedScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10: {
                // Only the first result is examined. For example, if both permissions were
                // requested and read is granted but write is denied, the screen still opens. An
                // empty result array, as when the request is interrupted, opens nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openSelectedScreen();
                }
            }
            break;
        }
    }

    /**
     * Both branches start their screen from adNotDisplayed or adHidden, so the screen opens after
     * the ad closes, or at once when no ad is shown.
     */
    public final void openSelectedScreen()
    {
        if (pendingAction == 0)
        {
            startAppAd.showAd(new AdDisplayListener()
            {
                @Override
                public void adNotDisplayed(Ad ad) {
                    startActivity(new Intent(getApplicationContext(), GA_GIFActivity.class));
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adHidden(Ad ad)
                {
                    startActivity(new Intent(getApplicationContext(), GA_GIFActivity.class));
                }

                @Override
                public void adClicked(Ad ad) {

                }

            });

        }
        else if(pendingAction == 1)
        {
            startAppAd.showAd(new AdDisplayListener()
            {
                @Override
                public void adNotDisplayed(Ad ad) {
                    startActivity(new Intent(getApplicationContext(), GA_ImageActivity.class));
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adHidden(Ad ad) {
                    startActivity(new Intent(getApplicationContext(), GA_ImageActivity.class));
                }

                @Override
                public void adClicked(Ad ad) {

                }

            });


        }
    }
}
