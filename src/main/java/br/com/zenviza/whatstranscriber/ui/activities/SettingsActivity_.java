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

import l.a.a.c.e_2;
import l.a.a.d.c_2;

public final class SettingsActivity_ extends SettingsActivity implements l.a.a.d.a_2, l.a.a.d.b_2 {
    private final c_2 viewInjector = new c_2();

    @Override
    public <T extends View> T a(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The c_2 value returned here is restored after super.onCreate. inject runs first.
        c_2 previousViewInjector = c_2.a(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousViewInjector);
        // The layout goes in after super.onCreate, and each setContentView override then hands
        // this activity to viewInjector.
        setContentView(br.com.zenviza.whatstranscriber.R.layout.activity_settings);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    private void inject(Bundle savedInstanceState) {
        c_2.a((l.a.a.d.b_2) this);
    }

    public static SettingsIntentBuilder createIntentBuilder(Context context) {
        return new SettingsIntentBuilder(context);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    @Override
    public void a(l.a.a.d.a_2 finder) {
        toolbar = (Toolbar) finder.a(br.com.zenviza.whatstranscriber.R.id.toolbar);
        adView = (AdView) finder.a(br.com.zenviza.whatstranscriber.R.id.adView);
        localeText = (TextView) finder.a(br.com.zenviza.whatstranscriber.R.id.locale_text);
        View localeOptionsView = finder.a(br.com.zenviza.whatstranscriber.R.id.locale_options);
        // The click handler is attached only if locale_options exists in the layout. Otherwise
        // changeLocale has no trigger here.
        if (localeOptionsView != null) {
            localeOptionsView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.changeLocale();
                }
            });
        }
        // Runs after toolbar, adView and localeText are set. localeText is null when the layout
        // lacks its id.
        showLocale();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    public static class SettingsIntentBuilder extends l.a.a.c.a_2<SettingsIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SettingsIntentBuilder(Context context) {
            super(context, SettingsActivity_.class);
        }

        @Override
        public e_2 a(int requestCode) {
            // This uses the same launch order as the other builders. A non-Activity context falls
            // back to startActivity, which drops requestCode.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(b, requestCode, c);
            } else if (a instanceof Activity) {
                androidx.core.app.ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
            } else {
                a.startActivity(b, c);
            }
            return new e_2(a);
        }
    }
}
