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

import l.a.a.d.c_2;

/**
 * Each override here reaches MainActivity only through the qualified super call. An unqualified
 * call inside the anonymous classes would re-enter these overrides and wrap again without end.
 */
public final class MainActivity_ extends MainActivity implements l.a.a.d.a_2, l.a.a.d.b_2 {
    private final c_2 viewInjector = new c_2();

    @Override
    public void displayText(String text) {
        // The base body runs only through the Runnable given to l.a.a.b_2.a, so that call, not the
        // caller, decides when it runs.
        l.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.displayText(text);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is kept and passed back after super.onCreate, restoring what c_2
        // held before. inject must stay ahead of super.onCreate.
        c_2 previousViewInjector = c_2.a(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousViewInjector);
        // The layout is set after super.onCreate. Each setContentView override passes this
        // activity to viewInjector only once the layout is in place.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    @Override
    public void stopRecording() {
        l.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.stopRecording();
            }
        }, 0);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    @Override
    public <T extends View> T a(int id) {
        return (T) findViewById(id);
    }

    private void inject(Bundle savedInstanceState) {
        c_2.a((l.a.a.d.b_2) this);
    }

    @Override
    public void a(l.a.a.d.a_2 finder) {
        textView = (TextView) finder.a(R.id.text);
        progressBar = (ProgressBar) finder.a(R.id.progressBar);
        copyImage = (ImageView) finder.a(R.id.copyImg);
        shareImage = (ImageView) finder.a(R.id.shareImg);
        closeImage = (ImageView) finder.a(R.id.close);
        bottomBar = (LinearLayoutCompat) finder.a(R.id.bottomBar);
        adView = (AdView) finder.a(R.id.adView);
        View v0 = finder.a(R.id.shareImgLayout);
        View v1 = finder.a(R.id.copyImgLayout);
        // Listeners attach only to views that were found, so a layout without an id leaves that
        // click unhandled instead of throwing.
        if (closeImage != null) {
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_.this.closeTranscription();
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
        // Called last so every field above is assigned first. Any of them may still be null if its
        // id is absent from the layout.
        setupViews();
    }

    @Override
    public void transcribe(InputStream inputStream) {
        l.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.transcribe(inputStream);
            }
        }, 0);
    }

    @Override
    public void processFiles(List<? extends File> rawFiles) {
        l.a.a.a_2.a(new l.a.a.a_2.b_2("", 0, "") {
            @Override
            public void a() {
                try {
                    // A Throwable from the base method goes to the default uncaught handler with
                    // the current thread rather than propagating out of a().
                    MainActivity_.super.processFiles(rawFiles);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void processStream(String filename, InputStream is) {
        l.a.a.a_2.a(new l.a.a.a_2.b_2("", 0, "") {
            @Override
            public void a() {
                try {
                    MainActivity_.super.processStream(filename, is);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
