/*
 * Stand-in, for Robolectric only, for android-gif-drawable's native GIF decoder, whose library
 * cannot load on the JVM: setResource declines every resource, so GifImageView falls back to
 * ImageView.setImageResource and the framework decodes the raw GIF.
 */
package pl.droidsonroids.gif;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
