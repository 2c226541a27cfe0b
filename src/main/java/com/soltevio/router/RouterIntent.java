/*
 * Holds a route URL, extras and flags, and launches them as an ACTION_VIEW intent whose URI is the
 * stored scheme followed by the URL.
 */
package com.soltevio.router;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Intent
 */
public class RouterIntent {

    private String url;
    private Bundle extras;
    private int flags;

    public RouterIntent(String url, Bundle extras, int flags) {
        this.url = url;
        this.extras = extras;
        this.flags = flags;
    }

    /**
     * 非 Result 跳转
     */
    public void start(Activity activity) {
        // A request code of 0 tells startWithRequestCode to use a plain startActivity.
        startWithRequestCode(activity, 0);
    }

    public void startWithRequestCode(Activity from, int requestCode) {
        if (from != null) {
            String scheme = SchemeStore.getScheme(from);
            String target = url;
            if (scheme != null) {
                target = scheme + url;
            }

            PackageManager packageManager = from.getPackageManager();

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            intent.putExtras(extras);
            // Zero flags leave the intent's own flags untouched.
            if (flags != 0) {
                intent.setFlags(flags);
            }

            // Launching only when some activity resolves the intent avoids the exception
            // startActivity throws when nothing matches; otherwise the call does nothing.
            boolean isSafe = !packageManager.queryIntentActivities(intent, 0).isEmpty();
            if (isSafe) {
                if (requestCode == 0) {
                    from.startActivity(intent);
                } else {
                    from.startActivityForResult(intent, requestCode);
                }
            }
        }
    }
}
