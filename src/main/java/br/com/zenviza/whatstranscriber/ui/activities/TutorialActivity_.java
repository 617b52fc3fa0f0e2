/*
 * Subclass of TutorialActivity whose only work of its own is setting window flags before the base
 * onCreate runs. Its notifier is the current one only during the base onCreate, and each
 * setContentView overload notifies it. TutorialIntentBuilder starts the screen through a fragment,
 * an Activity or a plain Context.
 */
package br.com.zenviza.whatstranscriber.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This class implements only org.androidannotations.api.view.HasViews, so it has no field-binding callback, and its onCreate
 * sets no layout itself.
 */
public final class TutorialActivity_ extends TutorialActivity implements org.androidannotations.api.view.HasViews {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Window flags are set before super.onCreate, so they are in place before any content the
        // base creates.
        setFullscreen(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    private void setFullscreen(Bundle savedInstanceState) {
        // Passing the same value as flags and mask sets those bits and leaves every other window
        // flag as it was.
        getWindow().setFlags(1024, 1024);
    }

    public static TutorialIntentBuilder createIntentBuilder(Context context) {
        return new TutorialIntentBuilder(context);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static class TutorialIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<TutorialIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public TutorialIntentBuilder(Context context) {
            super(context, TutorialActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The last branch is a plain Context launch that returns no result, so requestCode
            // matters only in the first three branches.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
