/*
 * Subclass of PhrasesActivity that wires the phrase list screen. inject registers this activity
 * with its notifier and creates the PhraseAdapter before the base onCreate. After that,
 * activity_phrases is set, which binds the list, empty-text, toolbar and ad views and calls
 * initialize. Deletions run on BackgroundExecutor, while loadPhrases, showPhrases,
 * showEmptyMessage and onPhraseDeleted are queued on the UI thread, so a background delete can
 * report back through them. A Throwable in either background delete or in onPhraseDeleted goes to
 * the default uncaught handler.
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
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.adapter.PhraseAdapter;

import br.com.zenviza.whatstranscriber.model.Phrase;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhrasesActivity_ extends PhrasesActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Notifier whose listeners are called from each setContentView overload; inject registers this
     * activity on it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void deleteAllPhrases() {
        // A Throwable from the base method is caught and handed to the default uncaught handler
        // with the current thread, not rethrown out of execute().
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PhrasesActivity_.super.deleteAllPhrases();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout through the overridden setContentView binds the views and calls
        // initialize, after the base onCreate has run.
        setContentView(br.com.zenviza.whatstranscriber.R.layout.activity_phrases);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onPhraseDeleted() {
        // Unlike the other UI-thread methods here, this one catches any Throwable and passes it,
        // with the UI thread, to the default uncaught handler.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                try {
                    PhrasesActivity_.super.onPhraseDeleted();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, 0);
    }

    @Override
    public void loadPhrases() {
        // Runs the base loadPhrases on the UI thread and returns before it does.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhrasesActivity_.super.loadPhrases();
            }
        }, 0);
    }

    @Override
    public void showEmptyMessage() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhrasesActivity_.super.showEmptyMessage();
            }
        }, 0);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate, so phraseAdapter is already set when the base onCreate
        // and initialize run.
        phraseAdapter = PhraseAdapter.create(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static PhrasesIntentBuilder createIntentBuilder(Context context) {
        return new PhrasesIntentBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        rv_phrase = (RecyclerView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.rv_phrase);
        initial_text = (TextView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.initial_text);
        toolbar = (Toolbar) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.toolbar);
        adView = (AdView) finder.internalFindViewById(br.com.zenviza.whatstranscriber.R.id.adView);
        // Called after rv_phrase, initial_text, toolbar and adView are assigned. Each is null if
        // its id is absent from the layout.
        initialize();
    }

    @Override
    public void showPhrases(List<Phrase> phrases) {
        // The same list reference is handed to the UI-thread task, so changes to it after this
        // call can affect what the base method sees.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhrasesActivity_.super.showPhrases(phrases);
            }
        }, 0);
    }

    @Override
    public void deletePhrase(Phrase phrase) {
        // Runs on BackgroundExecutor with the given phrase and returns before the delete
        // completes.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PhrasesActivity_.super.deletePhrase(phrase);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class PhrasesIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<PhrasesIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PhrasesIntentBuilder(Context context) {
            super(context, PhrasesActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order: support fragment without lastOptions, then platform fragment, then
            // Activity context, then a plain startActivity that delivers no result.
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
