/*
 * Shows a two-column grid of bundled image resources, opens a pager activity for a tapped image,
 * and shares an image as a file copied from its resource. Tapping a cell stores the position in
 * ImageSelection.position, which the pager activity reads when it starts. On positions divisible
 * by five an interstitial runs first, and the pager opens once the ad is hidden or fails to show.
 * The share button sets the imageFile field to a path under external storage. If that file already
 * exists it is shared at once; otherwise ImageDownloadTask writes it first. Both paths end in
 * openShare, which reads imageFile, and the StartAppAd instance receives the activity's back,
 * pause and resume events.
 */
package com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landeza.internet.application.development.GIFGoodAfternoon.R;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.ImageList;
import unnamed.ImageSelection;

public class GA_ImageActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public LinearLayout bannerLayout;
    public File imageFile;

    /**
     * Returns true when the active network is connected or connecting, and false when there is no
     * active network. It is checked only once, in onCreate, so the banner does not follow later
     * connectivity changes.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_activity_image);
        bannerLayout = findViewById(R.id.baannnerbottom);

        // Without a network the banner container is set to GONE rather than INVISIBLE, so its
        // space collapses.
        if(isNetworkAvailable())
        {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            bannerLayout.setVisibility(View.GONE);
        }



        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        // Adapter positions index straight into the array from ImageList.getImageIds(), the same
        // array the pager and the download task index, so a position names the same image in all
        // three.
        ImageAdapter imageAdapter = new ImageAdapter(this, ImageList.getImageIds());
        recyclerView.setAdapter(imageAdapter);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    /**
     * Built during field initialisation with the activity as context; the back, pause and resume
     * callbacks below are forwarded to it.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
    @Override
    public void onBackPressed() {
        // The ad object sees the back press before the activity finishes.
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
     * Binds each resource id to a grid cell. The cell body opens the pager, and the share area
     * copies the image to a file and shares it.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        public Activity activity;
        public int[] imageIds;

        public ImageAdapter(final Activity activity, final int[] imageIds) {
            this.activity = activity;
            this.imageIds = imageIds;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.good_adapter_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            // A non-recyclable holder is not returned to the pool to be rebound at another
            // position, so the listeners that capture this position stay with their own row.
            holder.setIsRecyclable(false);
            Glide.with(activity).load(imageIds[position])
                    .into(holder.imageView);

            holder.frameLayout.setOnClickListener(new ImageClickListener(this, position));
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The directory is the external storage root plus the app name. mkdir creates
                    // only this last level, so it depends on the root already existing.
                    String imagePath = Environment.getExternalStorageDirectory().toString() + File.separator+
                            getResources().getString(R.string.app_name) + File.separator ;
                    File direc = new File(imagePath);

                    if (!direc.exists()) {
                        direc.mkdir();
                    }
                    // The file name is the resource id followed by ".png", so resource id N is
                    // cached as "N.png" and a second share of the same image skips the copy.
                    // imageFile must be set here, before openShare or the task runs, because both
                    // read the field.
                    imageFile = new File(imagePath,imageIds[position]+".png");
                    if (imageFile.exists())
                    {
                        openShare();
                    }
                    else
                    {
                        new ImageDownloadTask(position).execute();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageIds.length;
        }

        /**
         * Keeps the tapped position so that the ad callbacks can later open the pager at it.
         */
        public class ImageClickListener implements View.OnClickListener {
            private final int position;
            private final ImageAdapter imageAdapter;

            ImageClickListener(final ImageAdapter imageAdapter, final int position) {
                this.imageAdapter = imageAdapter;
                this.position = position;
            }

            @Override
            public void onClick(final View v) {
                // every fifth image shows an interstitial before opening the pager
                if(position%5==0)
                {
                    // The pager is opened by the ad listener's callbacks rather than here, so it
                    // appears after the ad is hidden, or at once if no ad is shown.
                    startAppAd.showAd(new ImageAdListener(this));
                }
                else
                {
                    openPager(position);
                }
            }

            public final void openPager(final int position) {
                // A static hand-off: GA_ImagePagerActivity reads this in onCreate to choose its
                // first page, so it must be set before startActivity.
                ImageSelection.position = position;
                startActivity(new Intent(getApplicationContext(),GA_ImagePagerActivity.class));
            }

            /**
             * Opens the pager on the two outcomes that end the ad, "not displayed" and "hidden";
             * the "displayed" and "clicked" callbacks do nothing.
             */
            public class ImageAdListener implements AdDisplayListener
            {
                private final ImageClickListener imageClickListener;

                ImageAdListener(final ImageClickListener imageClickListener) {
                    this.imageClickListener = imageClickListener;
                }

                @Override
                public void adNotDisplayed(Ad ad)
                {
                    imageClickListener.openPager(imageClickListener.position);

                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adHidden(Ad ad)
                {
                    imageClickListener.openPager(imageClickListener.position);

                }

                @Override
                public void adClicked(Ad ad) {
                }

            }

        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public RelativeLayout frameLayout,shareLayout;

            public ImageViewHolder(View itemView)
            {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                frameLayout = itemView.findViewById(R.id.mainFrame);
                shareLayout = itemView.findViewById(R.id.layoutShare);
            }
        }
    }

    /**
     * Copies the raw resource at imageIndex into imageFile off the UI thread, behind a progress
     * dialog that cannot be cancelled, and then shares the file.
     */
    public class ImageDownloadTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;
        public int imageIndex;

        public ImageDownloadTask(int imageIndex)
        {
            this.imageIndex = imageIndex;
        }

        @Override
        public void onPreExecute()
        {
            progressDialog = new ProgressDialog(GA_ImageActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... aurl) {
            // The whole resource is read one byte at a time into memory before the output file is
            // opened, so a failure while reading happens before anything is written.
            try (InputStream is = getResources().openRawResource(ImageList.getImageIds()[imageIndex]))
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
                // A partial file would be shared now and reused later; null tells onPostExecute.
                imageFile.delete();
                return null;
            }
            // The absolute path is passed to onPostExecute for the media scan; a non-null value
            // means the write completed.
            return imageFile.getAbsolutePath();
        }

        @Override
        public void onPostExecute(String imageUrl)
        {
            super.onPostExecute(imageUrl);
            // On failure only the dialog is dismissed, and nothing is shared.
            if (imageUrl == null) {
                progressDialog.dismiss();
                return;
            }
            // Registers the new file with the media scanner so gallery apps can list it. The
            // completion callback is empty, so sharing does not wait for the scan.
            MediaScannerConnection.scanFile(GA_ImageActivity.this, new String[]{imageUrl}, null,
                    new MediaScannerConnection.OnScanCompletedListener()
                    {
                        public void onScanCompleted(String path, Uri uri)
                        {

                        }
                    });
            progressDialog.dismiss();
            openShare();
        }
    }

    /**
     * Shares imageFile through a FileProvider content URI rather than a raw file path.
     */
    public final void openShare()
    {
        String appPackageUrl = "https://play.google.com/store/apps/details?id="+getPackageName();
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", imageFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets any app that accepts a sent stream appear as a share target.
        shareIntent.setType("*/*");
        // Grants the receiving app read access to the content URI; without it that app could not
        // open the file.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // The text extra carries the app name and a store page link built from this app's package
        // name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by :- "+getResources().getString(R.string.app_name)+"\n"+appPackageUrl);
        startActivity(shareIntent);

    }
}
