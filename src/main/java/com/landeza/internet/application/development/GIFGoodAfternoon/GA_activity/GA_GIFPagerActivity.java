/*
 * Shows the same GIF list as swipeable full-screen pages, opening at the index the grid stored in
 * GifSelection.position. Share buttons map to numeric option ids. onShareOptionSelected checks
 * that the target app is installed, then saveAndShare picks the cache file for the current page.
 * If the file is missing, PagerDownloadTask copies it first; either way, shareWith sends it.
 * shareWith aims the intent at one package, or at any app when the name is empty. shareFile is the
 * state these steps share.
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

import com.landeza.internet.application.development.GIFGoodAfternoon.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import pl.droidsonroids.gif.GifImageView;

import unnamed.CustomPageTransformer;
import unnamed.GifResources;
import unnamed.GifSelection;

public class GA_GIFPagerActivity extends AppCompatActivity {

	public ViewPager viewPager;
	/**
	 * Starts from GifSelection.position and follows onPageSelected. The share path reads
	 * viewPager.getCurrentItem() instead.
	 */
	public int currentPage;
	public SlidingAdapter slidingAdapter;
	public StartAppAd startAppAd = new StartAppAd(GA_GIFPagerActivity.this);
	public LinearLayout bannerLayout;

	
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which yields false
	 * so the caller can show a toast. True only means sharing has started; it may still be waiting
	 * on a background copy.
	 */
	public boolean shareIfInstalled(String packagename) {
		try {
			getApplicationContext().getPackageManager().getPackageInfo(packagename, 0);
			saveAndShare(packagename);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Builds the same folder path as the grid screen. The file is named after the resource id of
	 * the page currently shown.
	 */
	public final void saveAndShare(String packagename) {

        String folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator;
        final File folder = new File(folderPath);
        if (!folder.exists()) 
        	folder.mkdir();

        shareFile = new File(folderPath,  GifResources.getGifIds()[viewPager.getCurrentItem()] + ".gif");

        if (shareFile.exists())
            shareWith(packagename);
        else {
            // The target package travels with the task, so the share after copying is aimed the
            // same way as an immediate share.
            new PagerDownloadTask(packagename).execute();
        }

    }

	/**
	 * Builds the send intent for shareFile with a FileProvider content URI, a read grant, and a
	 * text extra holding the app name and a store link.
	 */
	public final void shareWith(String packagename) {
        String app_url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Uri bmpUri = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".my.package.name.provider", shareFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        // An empty name sets no package, so the system offers every matching app; any other name
        // restricts delivery to that app. The name must not be null, since equals is called on it.
        if (!packagename.equals("")) shareIntent.setPackage(packagename);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by :- " + getResources().getString(R.string.app_name) + "\n" + app_url);
        startActivity(shareIntent);
    }

    public File shareFile;

	/**
	 * Copies the current page's raw GIF into shareFile in the background, then shares it with the
	 * package given at construction.
	 */
	public class PagerDownloadTask extends AsyncTask<String, String, String> {

        public ProgressDialog progressDialog;
        public String pkg;

        public PagerDownloadTask(String pkg) {
            this.pkg = pkg;
        }

        @Override
        public String doInBackground(String... strings) {
            // The page index is read on the worker thread. The modal dialog opened in onPreExecute
            // blocks swiping meanwhile, so it matches the page whose name saveAndShare chose.
            try (InputStream in = getResources().openRawResource(GifResources.getGifIds()[viewPager.getCurrentItem()])) {
                BufferedInputStream buffer = new BufferedInputStream(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();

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
            // A failed copy just closes the dialog, with no share and no message.
            if (s == null) {
                progressDialog.dismiss();
                return;
            }

            // Registers the new file with the media store. Sharing goes ahead without waiting for
            // the scan.
            MediaScannerConnection.scanFile(GA_GIFPagerActivity.this, new String[]{s}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });

            progressDialog.dismiss();
            shareWith(pkg);
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(GA_GIFPagerActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

	/**
	 * Maps an option id to a target: ids 1 to 5 and 7 name a fixed app package, and 6 shares to
	 * any app. Any other id does nothing.
	 */
	public void onShareOptionSelected(int id) {
        switch (id) {

           case 6:
                // The empty name skips both the install check and setPackage, so the system picks
                // from all receivers.
                saveAndShare("");
                break;
            case 1:
                // When the app is missing, only a toast appears and nothing is copied or shared.
                if (!shareIfInstalled("com.whatsapp")) {
                    Toast.makeText(GA_GIFPagerActivity.this, "Install WhatsApp first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (!shareIfInstalled("com.instagram.android")) {
                    Toast.makeText(GA_GIFPagerActivity.this, "Install Instagram first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (!shareIfInstalled("com.facebook.katana")) {
                    Toast.makeText(GA_GIFPagerActivity.this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                }
                break;
               case 4:
                if (!shareIfInstalled("com.facebook.orca")) {
                    Toast.makeText(GA_GIFPagerActivity.this, "Install Facebook Messenger first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (!shareIfInstalled("com.bsb.hike")) {
                    Toast.makeText(GA_GIFPagerActivity.this, "Install Hike first", Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                if (!shareIfInstalled("com.twitter.android")) {
                    Toast.makeText(GA_GIFPagerActivity.this, "Install Twitter first", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_activity_gif_pager);
		bannerLayout= findViewById(R.id.baannnerbottom);

		if (isNetworkAvailable()) {
			bannerLayout.setVisibility(View.VISIBLE);
		} else {
			bannerLayout.setVisibility(View.GONE);
		}
		// GifSelection.position is set by ItemClickListener.openPager just before this activity
		// starts, so it holds the tapped grid index.
		currentPage = GifSelection.position;
		viewPager = findViewById(R.id.viewPager);

        slidingAdapter = new GA_GIFPagerActivity.SlidingAdapter(this, GifResources.getGifIds());
        viewPager.setAdapter(slidingAdapter);
        // The adapter is attached first, so the requested page exists when the pager jumps to it.
        viewPager.setCurrentItem(currentPage, true);
        // The true argument reverses the pages' drawing order while the custom transformer
        // animates them.
        viewPager.setPageTransformer(true, new CustomPageTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Keeps currentPage in step with swipes; nothing else in this class writes it
                // after onCreate.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

		 (findViewById(R.id.btnBack)).setOnClickListener(
        		new View.OnClickListener() {
        			@Override
        			public void onClick(View view) {
        				GA_GIFPagerActivity.this.onBackPressed();
        			}
        		});

        (findViewById(R.id.lyWhatsapp)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GA_GIFPagerActivity.this.onShareOptionSelected(1);
                    }
                });

        (findViewById(R.id.lyInsta)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GA_GIFPagerActivity.this.onShareOptionSelected(2);
                    }
                });

        (findViewById(R.id.lyFb)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GA_GIFPagerActivity.this.onShareOptionSelected(3);
                    }
                });

        (findViewById(R.id.lyTwitter)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GA_GIFPagerActivity.this.onShareOptionSelected(7);
                    }
                });

        (findViewById(R.id.lyMore)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GA_GIFPagerActivity.this.onShareOptionSelected(6);
                    }
                });

	}

    /**
     * One page per resource id, each inflated when the pager asks for it and removed when it is
     * dropped.
     */
    public class SlidingAdapter extends PagerAdapter {

        public int[] imageIds;
        public LayoutInflater inflater;

        public SlidingAdapter(Context context, int[] imageIds) {
            this.imageIds = imageIds;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.good_adapter_sliding_gif, container, false);
            GifImageView gifView = view.findViewById(R.id.gifView);
            // Each page shows the GIF for its index, so page n matches grid tile n.
            gifView.setImageResource(imageIds[position]);
            // The view returned here also serves as the page's key object, which isViewFromObject
            // compares against.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches only its own view, as the key object is that view.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // no fixed position: pages are rebuilt whenever the data changes
            return POSITION_NONE;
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
