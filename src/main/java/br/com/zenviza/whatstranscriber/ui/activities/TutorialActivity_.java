package br.com.zenviza.whatstranscriber.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import l.a.a.c.e_2;
import l.a.a.d.c_2;

/**
 * This class implements only l.a.a.d.a_2, so it has no field-binding callback, and its onCreate
 * sets no layout itself.
 */
public final class TutorialActivity_ extends TutorialActivity implements l.a.a.d.a_2 {
    private final c_2 viewInjector = new c_2();

    @Override
    public <T extends View> T a(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousViewInjector = c_2.a(viewInjector);
        // Window flags are applied before super.onCreate, so they are in place before any base
        // onCreate code runs.
        setFullscreen(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousViewInjector);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a(this);
    }

    private void setFullscreen(Bundle savedInstanceState) {
        // Value and mask are equal, so only that one flag bit is set and all other window flags
        // stay as they were.
        getWindow().setFlags(1024, 1024);
    }

    public static TutorialIntentBuilder createIntentBuilder(Context context) {
        return new TutorialIntentBuilder(context);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a(this);
    }

    public static class TutorialIntentBuilder extends l.a.a.c.a_2<TutorialIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public TutorialIntentBuilder(Context context) {
            super(context, TutorialActivity_.class);
        }

        @Override
        public e_2 a(int requestCode) {
            // Support fragment comes first, then platform fragment, then Activity. Any other
            // context uses startActivity, and the requestCode is lost.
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
