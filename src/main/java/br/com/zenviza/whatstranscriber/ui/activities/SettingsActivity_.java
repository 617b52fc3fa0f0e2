/*
 * Subclass of SettingsActivity that binds the toolbar, ad view and locale label, and routes clicks
 * on the locale button to showLanguageDialog. onCreate registers this activity with its own
 * notifier before the base onCreate and sets activity_settings afterwards. That setContentView
 * notifies the notifier, which runs onViewChanged and then initialize. SettingsIntentBuilder
 * starts this activity and adds no extras of its own.
 */
package br.com.zenviza.whatstranscriber.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Each setContentView overload notifies it; only listeners registered while it was current
     * receive the call.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an absent id. The cast is unchecked, so a mismatched view class fails
        // at the typed cast in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The OnViewChangedNotifier value returned here is restored after super.onCreate. inject runs first.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // This goes through the overridden setContentView, so onViewChanged and initialize run
        // here.
        setContentView(br.com.zenviza.whatstranscriber.R.layout.activity_settings);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    private void inject(Bundle savedInstanceState) {
        // Adds this activity to the current notifier, which onCreate has set to viewInjector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SettingsIntentBuilder createIntentBuilder(Context context) {
        return new SettingsIntentBuilder(context);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.toolbar);
        adView = (AdView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.adView);
        locale_text = (TextView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.tv_locale);
        View localeOptionsView = finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.button_locale);
        // The click handler is attached only if button_locale exists in the layout. Otherwise
        // showLanguageDialog has no trigger here.
        if (localeOptionsView != null) {
            localeOptionsView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.showLanguageDialog();
                }
            });
        }
        // Runs after toolbar, adView and locale_text are set. locale_text is null when the layout
        // lacks its id.
        initialize();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static class SettingsIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<SettingsIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SettingsIntentBuilder(Context context) {
            super(context, SettingsActivity_.class);
        }

        /**
         * Launcher order: support fragment, platform fragment, Activity context, and last a plain
         * startActivity, where requestCode has no effect.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
