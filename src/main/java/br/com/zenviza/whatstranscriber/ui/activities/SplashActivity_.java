/*
 * Subclass of SplashActivity that sets activity_splash in onCreate; the view notification that
 * follows calls startSplash. navigateNext is queued on the UI thread under the id navigateNext
 * with a 2000 ms delay. onDestroy cancels by that same id, so the two strings must stay identical
 * for the cancel to find the task.
 */
package br.com.zenviza.whatstranscriber.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.zenviza.whatstranscriber.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends SplashActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void navigateNext() {
        // Each call queues its own run 2000 ms later. Two calls within the delay run the base
        // method twice unless onDestroy cancels them first.
        org.androidannotations.api.UiThreadExecutor.runTask("navigateNext", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.navigateNext();
            }
        }, 2000l);
    }

    @Override
    public void onDestroy() {
        // A hand-off still pending when the screen goes (Back, rotation) is dropped with it.
        org.androidannotations.api.UiThreadExecutor.cancelAll("navigateNext");
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The layout is set after super.onCreate, once OnViewChangedNotifier has been restored.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // No view fields are bound here; setting the layout only starts the splash.
        startSplash();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }
}
