package br.com.zenviza.whatstranscriber.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.zenviza.whatstranscriber.R;

import l.a.a.d.c_2;

public final class SplashActivity_ extends SplashActivity implements l.a.a.d.a_2, l.a.a.d.b_2 {
    private final c_2 viewInjector = new c_2();

    @Override
    public void navigateNext() {
        // This call passes 2000l instead of the zero used by the other wrapped calls. The base
        // navigateNext body runs only through this Runnable.
        l.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.navigateNext();
            }
        }, 2000l);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousViewInjector = c_2.a(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousViewInjector);
        // The layout is set after super.onCreate, once c_2 has been restored.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a((l.a.a.d.a_2) this);
    }

    @Override
    public void a(l.a.a.d.a_2 finder) {
        // No fields are bound here. startSplash is the only work done when this callback runs.
        startSplash();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a((l.a.a.d.a_2) this);
    }
}
