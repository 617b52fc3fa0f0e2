package br.com.zenviza.whatstranscriber.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import l.a.a.c.e_2;

public final class PhraseActivity_ extends PhraseActivity implements l.a.a.d.a_2, l.a.a.d.b_2 {
    private final l.a.a.d.c_2 viewInjector = new l.a.a.d.c_2();

    /**
     * Only keys present in the bundle overwrite date, text and id. An absent key keeps the field's
     * current value, and a null bundle changes nothing. The keys must match those written by
     * withId, withText and withDate.
     */
    private void readExtras() {
        Intent intent_ = getIntent();
        Bundle bundle = intent_.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("date")) {
                date = bundle.getString("date");
            }
            if (bundle.containsKey("text")) {
                text = bundle.getString("text");
            }
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
            }
        }
    }

    @Override
    public void finishWithResult() {
        l.a.a.a_2.a(new l.a.a.a_2.b_2("", 0, "") {
            @Override
            public void a() {
                try {
                    PhraseActivity_.super.finishWithResult();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        l.a.a.d.c_2 previousViewInjector = l.a.a.d.c_2.a(viewInjector);
        // Extras are read here, before super.onCreate, so the base onCreate already sees date,
        // text and id.
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        l.a.a.d.c_2.a(previousViewInjector);
        setContentView(br.com.zenviza.whatstranscriber.R.layout.activity_phrase);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new intent. Values it carries replace the old ones, while keys
        // it lacks leave earlier values in place.
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void closeDialog() {
        l.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                PhraseActivity_.super.closeDialog();
            }
        }, 0);
    }

    @Override
    public <T extends View> T a(int id) {
        return (T) findViewById(id);
    }

    private void inject(Bundle savedInstanceState) {
        l.a.a.d.c_2.a((l.a.a.d.b_2) this);
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    public static PhraseIntentBuilder createIntentBuilder(Context context) {
        return new PhraseIntentBuilder(context);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    @Override
    public void a(l.a.a.d.a_2 finder) {
        toolbar = (Toolbar) finder.a(br.com.zenviza.whatstranscriber.R.id.toolbar);
        phraseText = (TextView) finder.a(br.com.zenviza.whatstranscriber.R.id.phrase);
        dateText = (TextView) finder.a(br.com.zenviza.whatstranscriber.R.id.datePhrase);
        adView = (AdView) finder.a(br.com.zenviza.whatstranscriber.R.id.adView);
        // Runs after the four fields are assigned. Any of them is null if the layout lacks its id.
        showPhrase();
    }

    public static class PhraseIntentBuilder extends l.a.a.c.a_2<PhraseIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PhraseIntentBuilder(Context context) {
            super(context, PhraseActivity_.class);
        }

        @Override
        public e_2 a(int requestCode) {
            // The launch source is picked in this order: support fragment, platform fragment,
            // Activity context. Only the last fallback drops requestCode, since
            // Context.startActivity delivers no result.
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

        /**
         * Returns this so calls can chain. The "id" key must match the one readExtras looks for.
         */
        public PhraseIntentBuilder withId(String id) {
            super.a("id", id);
            return this;
        }

        public PhraseIntentBuilder withText(String text) {
            super.a("text", text);
            return this;
        }

        public PhraseIntentBuilder withDate(String date) {
            super.a("date", date);
            return this;
        }
    }
}
