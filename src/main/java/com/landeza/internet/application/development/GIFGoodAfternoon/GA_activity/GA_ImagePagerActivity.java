/*
 * Shows bundled images full screen in a swipeable pager that starts at the position left in
 * ImageSelection.position, and shares the image on screen either with a chosen app or with any
 * app. Each share button calls onShareOption with a code. Codes for specific apps go through
 * shareIfInstalled, which checks that the package is installed before calling saveAndShare, and a
 * toast is shown when it is missing. saveAndShare sets the imageFile field from the pager's
 * current item, then either shares the cached file directly or runs SaveAndShareTask to copy the
 * raw resource there first. Both paths end in shareImage, which reads imageFile and the target
 * package, and back, pause and resume events are forwarded to the StartAppAd instance.
 */
package com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.landeza.internet.application.development.GIFGoodAfternoon.GA_utils.GA_TouchImageView;
import com.landeza.internet.application.development.GIFGoodAfternoon.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.CustomPageTransformer;
import unnamed.ImageList;
import unnamed.ImageSelection;

public class GA_ImagePagerActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    /**
     * Starts from the grid's selection and then follows page changes; sharing reads
     * viewPager.getCurrentItem() rather than this field.
     */
    public int currentPosition;
    public LinearLayout bannerLayout;

    /**
     * Same check as on the grid screen: false when there is no active network, and evaluated only
     * once, in onCreate.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_activity_image_pager);
        bannerLayout = findViewById(R.id.baannnerbottom);

        if(isNetworkAvailable())
        {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            bannerLayout.setVisibility(View.GONE);
        }

        // A static value written by the grid activity just before it started this one.
        currentPosition = ImageSelection.position;

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new ImagePagerAdapter(this, ImageList.getImageIds());
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, because the pager can only move to a page that its adapter
        // provides.
        viewPager.setCurrentItem(currentPosition, true);
        // Passing true draws the pages in reverse order while the transformer runs.
        viewPager.setPageTransformer(true, new CustomPageTransformer());

        // setOnPageChangeListener replaces any earlier listener instead of adding another one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // keeps track of the page that is shown
            @Override
            public void onPageSelected(int pos) {
                currentPosition = pos;
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Button codes: 1, 2, 3 and 7 each target one installed app, and 6 shares with no target
        // package.
        findViewById(R.id.lyWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onShareOption(1);
            }
        });

        findViewById(R.id.lyInsta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onShareOption(2);
            }
        });

        findViewById(R.id.lyFb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onShareOption(3);
            }
        });

        findViewById(R.id.lyTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onShareOption(7);
            }
        });


        findViewById(R.id.lyMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onShareOption(6);
            }
        });

    }
    /**
     * Initialised with the activity as context when the instance is built; it receives the back,
     * pause and resume events below.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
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
     * Inflates one zoomable page per resource id and shows a placeholder until Glide finishes
     * loading the image.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public int[] imageIds;
        public LayoutInflater inflater;
        public Context cx;

        public ImagePagerAdapter(Context context, int[] imageIds) {
            this.cx = context;
            this.imageIds = imageIds;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        // always recreate the pages
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every live
            // page instead of keeping the existing views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.good_adapter_sliding_image, view, false);
            GA_TouchImageView imageView = imageLayout.findViewById(R.id.image);

            Glide.with(cx)
                    .load(imageIds[position])
                    .placeholder(R.drawable.ga_placeholder).into(imageView);

            // Index 0 puts the new page first among the container's children; pages are told apart
            // by the view that is returned, not by their order.
            view.addView(imageLayout, 0);


            return imageLayout;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The object is the layout that instantiateItem returned, so removing it drops exactly
            // that page.
            container.removeView((View) object);
        }

        /**
         * A page is matched to its view because instantiateItem returns the inflated layout as the
         * key.
         */
        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view.equals(object);
        }
    }

    /**
     * Written only by saveAndShare and read by SaveAndShareTask and shareImage, so it names the
     * file for the page that was current when saveAndShare last ran.
     */
    public File imageFile;

    /**
     * packageName is either the target app or "" for any app, and it is passed unchanged to
     * shareImage.
     */
    public final void saveAndShare(String packageName)
    {
        String imagePath = Environment.getExternalStorageDirectory().toString() + File.separator+
                getResources().getString(R.string.app_name) + File.separator ;

        File direc = new File(imagePath);
        if (!direc.exists()) {
            direc.mkdir();
        }
        // Named by resource id plus ".png" in the directory named after the app, the same scheme
        // as the grid screen, so an image shared from either screen is reused by the other.
        imageFile = new File(imagePath,ImageList.getImageIds()[viewPager.getCurrentItem()]+".png");
        // An existing file is shared as it is, without copying it again.
        if (imageFile.exists())
        {
            shareImage(packageName);
        }
        else
        {
            new SaveAndShareTask(packageName).execute();
        }
    }


    /**
     * Carries the target package across the background copy so that onPostExecute can finish the
     * share with it.
     */
    public class SaveAndShareTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;
        public String packageName;

        public SaveAndShareTask(String packageName)
        {
            this.packageName = packageName;

        }

        @Override
        public void onPreExecute()
        {
            progressDialog = new ProgressDialog(GA_ImagePagerActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... aurl)
        {
            // Copies the raw resource byte by byte into memory and then into imageFile; any
            // exception deletes the file and returns null.
            try (InputStream is = getResources().openRawResource(ImageList.getImageIds()[viewPager.getCurrentItem()]))
            {
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int current = 0;
                while ((current = bis.read()) != -1) {
                    buffer.write(current);
                }
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    fos.write(buffer.toByteArray());
                    fos.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                imageFile.delete();
                return null;
            }
            return imageFile.getAbsolutePath();
        }

        @Override
        public void onPostExecute(String imageUrl)
        {
            super.onPostExecute(imageUrl);
            // A null result means the copy failed and the partial file was deleted, so only the
            // dialog is closed.
            if (imageUrl == null) {
                progressDialog.dismiss();
                return;
            }
            // The media scan registers the file, and sharing goes ahead without waiting for the
            // empty completion callback.
            MediaScannerConnection.scanFile(GA_ImagePagerActivity.this, new String[]{imageUrl}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            progressDialog.dismiss();
            shareImage(packageName);
        }
    }


    /**
     * Sends imageFile as a FileProvider content URI, with a text extra holding the app name and a
     * store page link for this package.
     */
    public final void shareImage(String packageName) {
        String appPackageUrl = "https://play.google.com/store/apps/details?id="+getPackageName();
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", imageFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");

        // An empty name leaves the intent open to any app that handles it; otherwise setPackage
        // limits delivery to that one app.
        if (!packageName.equals(""))
        {
            shareIntent.setPackage(packageName);
        }

        // Without this grant the receiving app could not read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by :- "+getResources().getString(R.string.app_name)+"\n"+appPackageUrl);
        startActivity(shareIntent);

    }

    /**
     * Maps a button code to a target package. For example, code 2 checks one package and shows
     * that app's install toast if it is missing. Code 6 calls saveAndShare("") with no check, and
     * codes outside 1 to 7 do nothing.
     */
    public void onShareOption(int num)
    {
        switch (num)
        {
            case 1:
            {
                if (!shareIfInstalled("com.whatsapp"))
                {
                    Toast.makeText(GA_ImagePagerActivity.this, "Install WhatsApp first", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2:
            {
                if (!shareIfInstalled("com.instagram.android"))
                {
                    Toast.makeText(GA_ImagePagerActivity.this, "Install Instagram first", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3:
            {
                if (!shareIfInstalled("com.facebook.katana"))
                {
                    Toast.makeText(GA_ImagePagerActivity.this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 4:
            {
                if (!shareIfInstalled("com.facebook.orca"))
                {
                    Toast.makeText(GA_ImagePagerActivity.this, "Install Facebook Messenger first", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 5:
            {
                if (!shareIfInstalled("com.bsb.hike"))
                {
                    Toast.makeText(GA_ImagePagerActivity.this, "Install Hike first", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 6:
            {
                saveAndShare("");
                break;
            }

            case 7:
             {
                if (!shareIfInstalled("com.twitter.android")) {
                    Toast.makeText(GA_ImagePagerActivity.this, "Install Twitter first", Toast.LENGTH_SHORT).show();
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which becomes
     * false. Otherwise the share starts and true is returned, even though the copy can still fail
     * later in the task.
     */
    public boolean shareIfInstalled(String pkgName)
    {
        try
        {
            GA_ImagePagerActivity.this.getApplicationContext().getPackageManager().getPackageInfo(pkgName, 0);
            saveAndShare(pkgName);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
