package br.com.zenviza.whatstranscriber.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.transcriber.ui.phrases.list.adapter.PhraseAdapter;

import br.com.zenviza.whatstranscriber.model.Phrase;

import com.google.android.gms.ads.AdView;

import java.util.List;

import l.a.a.c.e_2;
import l.a.a.d.c_2;

/**
 * Each wrapped method below reaches PhrasesActivity only through the qualified super call. An
 * unqualified call would re-enter the override.
 */
public final class PhrasesActivity_ extends PhrasesActivity implements l.a.a.d.a_2, l.a.a.d.b_2 {
    private final c_2 viewInjector = new c_2();

    @Override
    public void finishWithResult() {
        // A Throwable from the base method is caught and handed to the default uncaught handler
        // with the current thread, not rethrown out of a().
        l.a.a.a_2.a(new l.a.a.a_2.b_2("", 0, "") {
            @Override
            public void a() {
                try {
                    PhrasesActivity_.super.finishWithResult();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousViewInjector = c_2.a(viewInjector);
        // inject assigns adapter before super.onCreate, so the field is already set when the base
        // onCreate runs.
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousViewInjector);
        // The layout is set after super.onCreate. The setContentView overrides pass this activity
        // to viewInjector only once the layout is in place.
        setContentView(br.com.zenviza.whatstranscriber.R.layout.activity_phrases);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    @Override
    public void openDetails() {
        l.a.a.a_2.a(new l.a.a.a_2.b_2("", 0, "") {
            @Override
            public void a() {
                try {
                    PhrasesActivity_.super.openDetails();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadPhrases() {
        l.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                PhrasesActivity_.super.loadPhrases();
            }
        }, 0);
    }

    @Override
    public void closeDialog() {
        l.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                PhrasesActivity_.super.closeDialog();
            }
        }, 0);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    @Override
    public <T extends View> T a(int id) {
        // This is an unchecked generic cast. A wrong view type fails with ClassCastException where
        // the result is cast, and an id absent from the layout gives null.
        return (T) findViewById(id);
    }

    private void inject(Bundle savedInstanceState) {
        c_2.a((l.a.a.d.b_2) this);
        adapter = PhraseAdapter.create(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    public static PhrasesIntentBuilder createIntentBuilder(Context context) {
        return new PhrasesIntentBuilder(context);
    }

    @Override
    public void a(l.a.a.d.a_2 finder) {
        recyclerView = (RecyclerView) finder.a(br.com.zenviza.whatstranscriber.R.id.rv_phrase);
        initialText = (TextView) finder.a(br.com.zenviza.whatstranscriber.R.id.initial_text);
        toolbar = (Toolbar) finder.a(br.com.zenviza.whatstranscriber.R.id.toolbar);
        adView = (AdView) finder.a(br.com.zenviza.whatstranscriber.R.id.adView);
        // Called after recyclerView, initialText, toolbar and adView are assigned. Each is null if
        // its id is absent from the layout.
        setupViews();
    }

    @Override
    public void showPhrases(List<Phrase> phrases) {
        // The list is captured as passed. Nothing here copies it.
        l.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                PhrasesActivity_.super.showPhrases(phrases);
            }
        }, 0);
    }

    @Override
    public void selectPhrase(Phrase phrase) {
        l.a.a.a_2.a(new l.a.a.a_2.b_2("", 0, "") {
            @Override
            public void a() {
                try {
                    PhrasesActivity_.super.selectPhrase(phrase);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class PhrasesIntentBuilder extends l.a.a.c.a_2<PhrasesIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PhrasesIntentBuilder(Context context) {
            super(context, PhrasesActivity_.class);
        }

        @Override
        public e_2 a(int requestCode) {
            // The launch order is support fragment, platform fragment, then Activity context. Any
            // other context uses startActivity, so requestCode is dropped and no result returns.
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
