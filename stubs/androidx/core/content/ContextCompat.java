/*
 * Stand-in for AndroidX core's ContextCompat, which no registry here serves: the one call the app
 * makes, handed on to the framework.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
