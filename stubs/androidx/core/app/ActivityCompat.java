/*
 * Stand-in for AndroidX core's ActivityCompat, which no registry here serves: the one call the app
 * makes, handed on to the framework.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
