/*
 * Base presenter holding its view as api, set by attach and cleared by detach, with empty
 * lifecycle hooks for activities and fragments to call. The runOnUiThread helpers post work to the
 * main thread through a Handler created on first use.
 */
package com.soltevio.common.ui.mvp;

import android.os.Handler;
import android.os.Looper;

/**
 * MVP Presenter
 */
public abstract class UIPresenter<T extends UIApi> {
    protected T api;
    protected Handler handler;

    public void attach(T api) { this.api = api; }

    public void detach() { api = null; }

    public void onCreate() {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onCreateView() {}

    public void onDestroyView() {}

    protected void runOnUiThread(final Runnable action) {
        // A zero delay still posts, so the action runs later on the main thread even when called
        // from it.
        runOnUiThreadDelay(action, 0);
    }

    protected void runOnUiThreadDelay(final Runnable action, long delayMillis) {
        synchronized (this) {
            // The lock keeps concurrent first calls from creating two handlers.
            if (handler == null) { handler = new Handler(Looper.getMainLooper()); }
        }
        // detach does not remove posted actions, so an action may run after api has become null.
        handler.postDelayed(action, delayMillis);
    }
}
