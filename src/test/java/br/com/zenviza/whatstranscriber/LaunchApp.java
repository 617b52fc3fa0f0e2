/*
 * Starts the splash activity and advances two seconds of main-looper time so that its scheduled
 * hand-over can fire. It then loads the started intent's class by name and builds that activity
 * from the same intent, so the extras reach the next screen. After one more idle, it walks that
 * screen's window and prints the texts.
 */
package br.com.zenviza.whatstranscriber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.zenviza.whatstranscriber.ui.activities.SplashActivity_;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as its launcher does (README: "Start the app"), follows it to the
 * screen that the splash hands over to, and prints what that screen shows. Not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity returns null if the splash started nothing within the two
        // seconds. next.getComponent() would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The looper is idled again so that work posted during the new screen's setup has run
        // before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all of
     * its children. Each TextView with non-empty text is printed indented by two spaces.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
