/*
 * Walks TutorialActivity_ through its slides in one test, finding the views by the android.R ids
 * that IntroActivity gives them. It checks the first slide's title, text, button, image and
 * background colour, then clicks to the second slide. Autoplay steps on to the third and last
 * slides. The test then checks the storage permission request made when the last slide shows, and
 * the last slide's button, which records the tutorial as seen and opens the phrase list.
 */
package br.com.zenviza.whatstranscriber;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zenviza.whatstranscriber.ui.activities.PhrasesActivity_;
import br.com.zenviza.whatstranscriber.ui.activities.TutorialActivity_;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    private static String text(TutorialActivity_ activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void slidesMoveOnByButtonAndAutoplayAndTheLastOneOpensThePhraseList() {
        TutorialActivity_ activity = Robolectric.buildActivity(TutorialActivity_.class).setup().get();

        assertEquals(activity.getString(R.string.tuto_choose_title), text(activity, android.R.id.title));
        assertEquals(activity.getString(R.string.tuto_choose), text(activity, android.R.id.summary));
        assertEquals(activity.getString(R.string.tuto_confirm), text(activity, android.R.id.button1));
        assertNotNull(((ImageView) activity.findViewById(android.R.id.icon)).getDrawable());
        assertEquals(activity.getColor(R.color.page1),
                ((ColorDrawable) activity.findViewById(android.R.id.background).getBackground()).getColor());

        // button1 is the shown slide's call-to-action; here it moves on to the second slide.
        activity.findViewById(android.R.id.button1).performClick();
        assertEquals(activity.getString(R.string.msg_share), text(activity, android.R.id.title));

        // Autoplay waits its delay from each slide change, so the title holds at 4.9 s and changes
        // only at 5.0 s after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(activity.getString(R.string.msg_share), text(activity, android.R.id.title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(activity.getString(R.string.tuto_select_title), text(activity, android.R.id.title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.tuto_title_permission), text(activity, android.R.id.title));
        // Both permissions are requested because the test environment grants none by default.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.findViewById(android.R.id.button1).performClick();
        // The default true makes this assert fail unless false was actually stored.
        assertFalse(activity.getSharedPreferences("show_tuto", Context.MODE_PRIVATE).getBoolean("show", true));
        assertEquals(PhrasesActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
