/*
 * Subclass of PhraseActivity that reads the date, text and id extras, binds the toolbar, phrase,
 * date and ad views, sends deletePhrase to a background thread and sends closeActivity to the UI
 * thread. Extras are read in inject before the base onCreate, and again whenever setIntent is
 * called. The layout activity_phrase is set after the base onCreate, which fires onViewChanged and
 * then setupViews. PhraseIntentBuilder writes the same three extra keys into the launching Intent.
 */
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

import org.androidannotations.api.builder.PostActivityStarter;

public final class PhraseActivity_ extends PhraseActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * A key missing from the extras leaves its field unchanged, and a null bundle leaves all three
     * unchanged. The keys must match those written by withDate, withText and withId.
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
    public void deletePhrase() {
        // The delete runs on BackgroundExecutor and returns at once. A Throwable goes to the
        // default uncaught handler instead of reaching the caller.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PhraseActivity_.super.deletePhrase();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Extras are read here, before super.onCreate, so the base onCreate already sees date,
        // text and id.
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(br.com.zenviza.whatstranscriber.R.layout.activity_phrase);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading again after setIntent overwrites only the fields whose keys the new Intent
        // carries; the other fields keep their previous values.
        readExtras();
    }

    @Override
    public void closeActivity() {
        // Queued on the UI thread, so it can be called from the background delete.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhraseActivity_.super.closeActivity();
            }
        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void inject(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    public static PhraseIntentBuilder createIntentBuilder(Context context) {
        return new PhraseIntentBuilder(context);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.toolbar);
        phrase = (TextView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.phrase);
        datePhrase = (TextView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.date_phrase);
        adView = (AdView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.adView);
        // setupViews runs after the four fields are assigned. Any of them is null if its id is
        // missing from activity_phrase.
        setupViews();
    }

    public static class PhraseIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<PhraseIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PhraseIntentBuilder(Context context) {
            super(context, PhraseActivity_.class);
        }

        /**
         * Picks the launcher in this order: support fragment, platform fragment, Activity context,
         * then a plain startActivity. Only the last path delivers no result, so requestCode is
         * ignored there. The support fragment path does not pass lastOptions.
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

        /**
         * Each with* call stores one extra under the key that readExtras looks for and returns
         * this for chaining.
         */
        public PhraseIntentBuilder withId(String id) {
            super.extra("id", id);
            return this;
        }

        public PhraseIntentBuilder withText(String text) {
            super.extra("text", text);
            return this;
        }

        public PhraseIntentBuilder withDate(String date) {
            super.extra("date", date);
            return this;
        }
    }
}
