/*
 * Opens PhraseActivity_ on one of two stored phrases and drives its menu. The id, text and date
 * are passed as intent extras through the intent builder. The stored text keeps spaces at both
 * ends, so the tests can tell the trimmed display apart from the untrimmed text that is shared and
 * copied. Delete is checked in the database, where only the other row may remain.
 */
package br.com.zenviza.whatstranscriber;

import static br.com.zenviza.whatstranscriber.TestSupport.clickDialog;
import static br.com.zenviza.whatstranscriber.TestSupport.dao;
import static br.com.zenviza.whatstranscriber.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import br.com.zenviza.whatstranscriber.model.Phrase;
import br.com.zenviza.whatstranscriber.ui.activities.PhraseActivity_;
import br.com.zenviza.whatstranscriber.util.AppUtils;

import com.afollestad.materialdialogs.WhichButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhraseActivityTest {
    /**
     * Milliseconds. The date goes into the intent as its decimal string and is compared through
     * formatDate.
     */
    private static final long DATE = 1_650_000_000_000L;
    private PhraseActivity_ activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        dao().insert(new Phrase(DATE, " hello there ", "note.opus"));
        // A second row, one millisecond later, shows that delete removes only the phrase being
        // viewed.
        dao().insert(new Phrase(DATE + 1, "other", "other.opus"));
        Intent intent = PhraseActivity_.createIntentBuilder(RuntimeEnvironment.getApplication())
                .withId("note.opus").withText(" hello there ").withDate(String.valueOf(DATE)).get();
        activity = Robolectric.buildActivity(PhraseActivity_.class, intent).setup().get();
    }

    @Test
    public void showsTheTextAndDateFromTheExtras() {
        // The display is trimmed, while menuSharesAndCopiesTheText expects share and copy to keep
        // the spaces.
        assertEquals("hello there", ((TextView) activity.findViewById(R.id.phrase)).getText().toString());
        assertTrue(activity.findViewById(R.id.phrase).getGlobalVisibleRect(new Rect()));
        assertEquals(AppUtils.Helper.formatDate(DATE),
                ((TextView) activity.findViewById(R.id.date_phrase)).getText().toString());
    }

    @Test
    public void menuDeleteConfirmsRemovesTheRowAndCloses() {
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        clickDialog(WhichButton.POSITIVE);

        // The activity must finish once the row is deleted. The test waits for isFinishing instead
        // of checking at once.
        waitFor(activity::isFinishing);
        assertEquals(1, dao().getAllPhrases().size());
        assertEquals("other", dao().getAllPhrases().get(0).getText());
    }

    @Test
    public void menuSharesAndCopiesTheText() {
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // The share goes through a chooser. The send intent wrapped in its EXTRA_INTENT carries
        // the text.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(" hello there ", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.menu_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(" hello there ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.toast_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upClosesTheScreen() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The main looper is run before the check so that any work posted by the up action has
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
