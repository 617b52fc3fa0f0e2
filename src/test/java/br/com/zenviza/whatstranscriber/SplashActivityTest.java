/*
 * Checks the splash screen's timed routing and the application's start-up. launchAndWait builds
 * SplashActivity_ and moves the main looper's clock to 1.9 s, showing that nothing has started
 * yet. It then moves on to 2.0 s and takes the started activity once the splash is finishing. The
 * two routing tests differ only in the show flag of the show_tuto preferences. The last test
 * clears FFmpeg's cached instance and runs MyApplication.onCreate again.
 */
package br.com.zenviza.whatstranscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import br.com.zenviza.whatstranscriber.ui.activities.PhrasesActivity_;
import br.com.zenviza.whatstranscriber.ui.activities.SplashActivity_;
import br.com.zenviza.whatstranscriber.ui.activities.TutorialActivity_;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent launchAndWait() {
        RuntimeEnvironment.getApplication();
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheTutorialAfterTwoSeconds() {
        assertEquals(TutorialActivity_.class.getName(), launchAndWait().getComponent().getClassName());
    }

    @Test
    public void finishedTutorialOpensThePhraseList() {
        // Each test starts with empty preferences, so the first test has no show flag and reaches
        // the tutorial; writing false here selects the phrase list instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("show_tuto", Context.MODE_PRIVATE)
                .edit().putBoolean("show", false).apply();
        assertEquals(PhrasesActivity_.class.getName(), launchAndWait().getComponent().getClassName());
    }

    @Test
    public void startUpStartsFFmpegAndTheAppStaysInstalled() throws Exception {
        Field instance = FFmpeg.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Emptying the private static field lets the assert below prove that onCreate itself made
        // an instance, rather than finding one left from an earlier start.
        instance.set(null, null);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        app.onCreate();

        assertNotNull(instance.get(null));
        // A set FLAG_INSTALLED bit shows that start-up left the app's own ApplicationInfo flags
        // intact.
        assertNotEquals(0, app.getApplicationInfo().flags & ApplicationInfo.FLAG_INSTALLED);
    }
}
