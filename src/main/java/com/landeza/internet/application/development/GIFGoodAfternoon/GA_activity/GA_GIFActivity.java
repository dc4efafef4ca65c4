/*
 * Shows the bundled GIF resources in a two-column grid and lets each tile be opened or shared.
 * Tapping a tile hands off to ItemClickListener, which may show an interstitial before opening the
 * pager. Tapping a tile's share area first works out a file named after the resource id, in an
 * app-named folder on external storage. If that file exists, it is shared at once; if not,
 * DownloadGifTask copies the raw resource there first and shares it afterwards. The shareFile
 * field links these steps: the click sets it, and both shareGif and the task read it.
 */
package com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landeza.internet.application.development.GIFGoodAfternoon.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import pl.droidsonroids.gif.GifImageView;

import unnamed.GifResources;

public class GA_GIFActivity extends AppCompatActivity {

	
	public RecyclerView recyclerView;
    /**
     * Built at field initialisation with this activity as context. ItemClickListener reaches it to
     * show interstitials, and the back, pause and resume handlers below forward to it.
     */
    public StartAppAd  startAppAd = new StartAppAd(GA_GIFActivity.this);
    public LinearLayout bannerLayout;

	/**
	 * True only when there is an active network that is connected or connecting; no active network
	 * gives false. It is checked once, in onCreate, so the banner does not react to later
	 * connectivity changes.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	/**
	 * Copies one raw GIF into shareFile off the main thread, then shares it. resIndex indexes
	 * GifResources.getGifIds(), the same array the adapter binds, so tapping position 3 copies the
	 * fourth id. The background step returns the file's path, or null on failure.
	 */
	public class DownloadGifTask extends AsyncTask<String, String, String> {

        public ProgressDialog progressDialog;
        public int resIndex;

        public DownloadGifTask(int resIndex) {
            this.resIndex = resIndex;
        }

        @Override
        public String doInBackground(String... strings) {
            // try-with-resources closes the raw stream whether the copy succeeds or throws.
            try (InputStream in = getResources().openRawResource(GifResources.getGifIds()[resIndex])) {
                BufferedInputStream buffer = new BufferedInputStream(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                // The whole resource is read into memory first and then written to the file in one
                // call.
                int scan_result;
                while ((scan_result = buffer.read()) != -1) {
                    out.write(scan_result);
                }

                try (FileOutputStream fop = new FileOutputStream(shareFile)) {
                    fop.write(out.toByteArray());
                    fop.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                shareFile.delete();
                return null;
            }
            return shareFile.getAbsolutePath();
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure the dialog closes and nothing is shared; the user gets no message.
            if (s == null) {
                progressDialog.dismiss();
                return;
            }

            // The scan makes the new file visible to media apps. Its callback does nothing, and
            // sharing does not wait for the scan to finish.
            MediaScannerConnection.scanFile(GA_GIFActivity.this, new String[]{s}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });

            progressDialog.dismiss();
            shareGif();
        }

        /**
         * Runs on the main thread before doInBackground. The non-cancelable dialog stops further
         * taps until onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {                
            progressDialog = new ProgressDialog(GA_GIFActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
	
	
	/**
	 * Set by the share click just before shareGif or DownloadGifTask runs. Both read it, so the
	 * most recently tapped tile decides which file is shared.
	 */
	public File shareFile;
	/**
	 * Wraps shareFile in a content URI from FileProvider, using the package name plus a fixed
	 * suffix as the authority. getUriForFile throws if no provider with that authority covers the
	 * file's folder. The read-grant flag lets the receiving app open the URI. The text extra
	 * carries the app name and a store link built from the package name.
	 */
	public final void shareGif() {

        final Uri bmpUri = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".my.package.name.provider", shareFile);
        String app_url = "https://play.google.com/store/apps/details?id=" + getPackageName();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A wildcard type leaves every app that accepts ACTION_SEND eligible; no target package is
        // set here.
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by :- " + getResources().getString(R.string.app_name) + "\n" + app_url);
        startActivity(shareIntent);

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_activity_gif);
		
		bannerLayout= findViewById(R.id.baannnerbottom);

		// The banner container is shown only if a network is available when the screen is created.
		if (isNetworkAvailable()) {
			bannerLayout.setVisibility(View.VISIBLE);
		} else {
			bannerLayout.setVisibility(View.GONE);
		}
		
		recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // Adapter positions equal indexes into the resource id array. The same index is passed on
        // to ItemClickListener and DownloadGifTask.
        recyclerView.setAdapter(new GifAdapter(this, GifResources.getGifIds()));
        findViewById(R.id.btnBack).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        
	}


    /**
     * Binds one resource id per tile. Each bind installs fresh listeners that capture that tile's
     * position.
     */
    public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifViewHolder> {

        public int[] imageIds;

        public GifAdapter(Activity activity, int[] imageIds ) {
            this.imageIds = imageIds;
        }

        @Override
        public GifAdapter.GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.good_adapter_gif, parent, false);
            return new GifAdapter.GifViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GifViewHolder holder, final int position) {
            // Holders marked not recyclable are not reused, so the listeners and animated image
            // set here stay tied to this tile.
            holder.setIsRecyclable(false);
            holder.gifView.setImageResource(imageIds[position]);
            // The main frame opens the pager, possibly after an ad, for this position.
            holder.mainFrame.setOnClickListener(new ItemClickListener(GA_GIFActivity.this,position));

            holder.layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The folder is the external storage root plus the app name, for example
                    // root/AppName/. The pager screen uses the same scheme, so files cached on
                    // either screen are reused by the other.
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + File.separator
                    + getResources().getString(R.string.app_name) + File.separator;
                    File folder = new File(extStorageDirectory);
                    if (!folder.exists()) {
                        // mkdir creates only this single level, directly under the storage root.
                        folder.mkdir();
                    }
                    // The file name is the resource id in decimal plus ".gif", so each GIF has
                    // exactly one cache file.
                    shareFile = new File(extStorageDirectory, imageIds[position] + ".gif");

                    if (shareFile.exists()) {
                        shareGif();
                    } else {
                        // The adapter position is used directly as the resource index to copy.
                        new DownloadGifTask(position).execute();
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return imageIds.length;
        }

        public class GifViewHolder extends RecyclerView.ViewHolder {
           public   GifImageView gifView;
          public   RelativeLayout mainFrame,layoutShare;

            public GifViewHolder(View view) {
                super(view);
                gifView = view.findViewById(R.id.gifView);
               mainFrame = view.findViewById(R.id.mainFrame);
                layoutShare =view.findViewById(R.id.layoutShare);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The ad SDK is told of the back press before the activity handles it.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }


    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();

    }


}
