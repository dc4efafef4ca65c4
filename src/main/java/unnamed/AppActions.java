/*
 * Sends intents for the home screen's two app actions: ACTION_SEND with plain text, and
 * ACTION_VIEW on a link. Both get the link from storeUrl, which appends the running package's
 * name, so both always name the same page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.landeza.internet.application.development.GIFGoodAfternoon.R;

/**
 * The home screen's Share and Rate buttons: both point at the app's store page.
 */
public class AppActions {

    public static void shareApp(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The app name comes first and the link follows on the next line.
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n" + storeUrl(activity));
        activity.startActivity(shareIntent);
    }

    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(activity))));
    }

    private static String storeUrl(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
