// Replacement for material-intro's IntroActivity (not served), under the names the app calls:
// shows the added slides one at a time (title, text, image, background colour, call-to-action
// button), moves on when asked or by autoplay, and asks for a slide's permissions when it shows.
package com.heinrichreimersoftware.materialintro.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import e.c.a.k.c_2;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {
    private final List<c_2> slides = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoplay = new Runnable() {
        @Override
        public void run() {
            if (position < slides.size() - 1) {
                show(position + 1);
            } else if (autoplayRepeats != 0) {
                if (autoplayRepeats > 0) {
                    autoplayRepeats--;
                }
                show(0);
            }
        }
    };
    private int position = -1;
    private long autoplayDelay;
    private int autoplayRepeats;
    private boolean backVisible = true;
    private boolean nextVisible = true;
    private boolean ctaVisible = true;
    private LinearLayout page;
    private TextView title;
    private ImageView image;
    private TextView description;
    private Button back;
    private Button next;
    private Button cta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All slides share this one vertical layout, whose views are refilled on each change; the
        // public IntroActivity instead pages its slides in a swipeable pager.
        page = new LinearLayout(this);
        page.setId(android.R.id.background);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        title = addView(new TextView(this), android.R.id.title);
        image = addView(new ImageView(this), android.R.id.icon);
        description = addView(new TextView(this), android.R.id.summary);
        cta = addView(new Button(this), android.R.id.button1);
        back = addView(new Button(this), android.R.id.button2);
        back.setText("<");
        back.setOnClickListener(v -> show(position - 1));
        next = addView(new Button(this), android.R.id.button3);
        next.setText(">");
        next.setOnClickListener(v -> r());
        title.setTextSize(24);
        description.setTextSize(16);
        setContentView(page);
    }

    private <V extends View> V addView(V view, int id) {
        view.setId(id);
        page.addView(view);
        return view;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(autoplay);
        super.onDestroy();
    }

    /** Adds a slide; the first one added shows at once. */
    public void a(c_2 slide) {
        slides.add(slide);
        if (position < 0) {
            show(0);
        }
    }

    /** Moves to the next slide; on the last one it stays. */
    public void r() {
        if (position < slides.size() - 1) {
            show(position + 1);
        }
    }

    /** Shows or hides the back button. */
    public void a(boolean visible) {
        backVisible = visible;
        refreshButtons();
    }

    /** Shows or hides the call-to-action button. */
    public void b(boolean visible) {
        ctaVisible = visible;
        refreshButtons();
    }

    /** Shows or hides the next button. */
    public void c(boolean visible) {
        nextVisible = visible;
        refreshButtons();
    }

    /** Moves to the next slide every delay ms; after the last, starts again repeatCount times (-1: always). */
    public void a(long delay, int repeatCount) {
        autoplayDelay = delay;
        autoplayRepeats = repeatCount;
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(autoplay);
        if (autoplayDelay > 0) {
            handler.postDelayed(autoplay, autoplayDelay);
        }
    }

    private void show(int index) {
        if (index < 0 || index >= slides.size()) {
            return;
        }
        position = index;
        c_2 slide = slides.get(index);
        page.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundRes));
        title.setText(slide.title);
        description.setText(slide.description);
        if (slide.imageRes != 0) {
            image.setImageResource(slide.imageRes);
        } else {
            image.setImageDrawable(null);
        }
        cta.setText(slide.buttonCtaLabel);
        cta.setOnClickListener(slide.buttonCtaClickListener);
        refreshButtons();
        schedule();
        List<String> missing = new ArrayList<>();
        for (String permission : slide.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 0);
        }
    }

    private void refreshButtons() {
        boolean hasCta = position >= 0 && slides.get(position).buttonCtaLabel != null;
        cta.setVisibility(ctaVisible && hasCta ? View.VISIBLE : View.GONE);
        back.setVisibility(backVisible && position > 0 ? View.VISIBLE : View.GONE);
        // Next is hidden on the last slide, so nothing here finishes the activity; by default the
        // public IntroActivity turns that button into one that finishes it.
        next.setVisibility(nextVisible && position < slides.size() - 1 ? View.VISIBLE : View.GONE);
    }
}
