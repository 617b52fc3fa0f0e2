/*
 * Subclass of MainActivity that binds its views and moves selected methods onto other threads
 * through AndroidAnnotations. onCreate registers this object with its own OnViewChangedNotifier
 * and then sets activity_main. Every setContentView overload fires that notifier, so onViewChanged
 * looks up the views, wires the close, share and copy clicks and ends with setupViews. showText,
 * showResult and saveAndConvert run the base body on the UI thread through UiThreadExecutor, while
 * saveTranscriptions and processStream run it on BackgroundExecutor, so callers return before the
 * work is done.
 */
package br.com.zenviza.whatstranscriber.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import br.com.zenviza.whatstranscriber.R;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Holds this activity's listeners. It is the current notifier only while inject and
     * super.onCreate run, and each setContentView overload notifies it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void showText(String text) {
        // The base body runs only through the Runnable given to UiThreadExecutor.runTask, so that call, not the
        // caller, decides when it runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showText(text);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is kept and passed back after super.onCreate, restoring what OnViewChangedNotifier
        // held before. inject must stay ahead of super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // This goes through the overridden setContentView, which fires viewInjector and so runs
        // onViewChanged; the view fields are bound at this step, after the base onCreate.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the views exist when onViewChanged looks them
        // up. Any later layout change rebinds the fields and attaches the click listeners again.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void showResult() {
        // Same UI-thread routing as showText: the base showResult body runs inside the Runnable,
        // so a caller on a background task does not touch the views itself.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.showResult();
            }
        }, 0);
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong class surfaces as a ClassCastException at
        // the typed cast in onViewChanged; an absent id yields null.
        return (T) findViewById(id);
    }

    private void inject(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is viewInjector, so
        // later notifications reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each field is null when the current layout has no view with that id. The two layout
        // wrappers looked up below are used only for clicks and are not kept in fields.
        text = (TextView) finder.internalFindViewById(R.id.text);
        progressBar = (ProgressBar) finder.internalFindViewById(R.id.progressBar);
        copyImg = (ImageView) finder.internalFindViewById(R.id.copyImg);
        shareImg = (ImageView) finder.internalFindViewById(R.id.shareImg);
        close = (ImageView) finder.internalFindViewById(R.id.close);
        bottomBar = (LinearLayoutCompat) finder.internalFindViewById(R.id.bottomBar);
        adView = (AdView) finder.internalFindViewById(R.id.adView);
        View v0 = finder.internalFindViewById(R.id.shareImgLayout);
        View v1 = finder.internalFindViewById(R.id.copyImgLayout);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_.this.goBack();
                }
            });
        }
        if (v0 != null) {
            v0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_.this.shareText();
                }
            });
        }
        if (v1 != null) {
            v1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_.this.copyText();
                }
            });
        }
        // setupViews runs last so it can rely on every field above having been looked up.
        setupViews();
    }

    @Override
    public void saveAndConvert(InputStream inputStream) {
        // Runs on the UI thread, not in the background like saveTranscriptions, and returns before
        // the base body executes.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.saveAndConvert(inputStream);
            }
        }, 0);
    }

    @Override
    public void saveTranscriptions(List<? extends File> rawFiles) {
        // The base body runs on a BackgroundExecutor thread, so this returns before the
        // transcriptions are saved.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // A Throwable from the base method goes to the default uncaught handler with
                    // the current thread rather than propagating out of execute().
                    MainActivity_.super.saveTranscriptions(rawFiles);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void processStream(String filename, InputStream is) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The InputStream is read on the background thread after the caller has
                    // returned, so the caller must not close it first.
                    MainActivity_.super.processStream(filename, is);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
