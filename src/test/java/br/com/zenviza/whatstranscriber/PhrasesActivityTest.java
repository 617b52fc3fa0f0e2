/*
 * Drives the list screen PhrasesActivity_ over phrases inserted straight into the dao. launch
 * builds the activity and runs the main looper so the list is loaded. row idles again before
 * reading a RecyclerView child, so the list is re-laid out after every change. Rows are clicked,
 * menu items are triggered through shadows, and dialog buttons are pressed with clickDialog.
 * Asynchronous results are awaited with waitFor on a visible effect: a toast or the empty-list
 * text.
 */
package br.com.zenviza.whatstranscriber;

import static br.com.zenviza.whatstranscriber.TestSupport.clickDialog;
import static br.com.zenviza.whatstranscriber.TestSupport.dao;
import static br.com.zenviza.whatstranscriber.TestSupport.shows;
import static br.com.zenviza.whatstranscriber.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zenviza.whatstranscriber.model.Phrase;
import br.com.zenviza.whatstranscriber.ui.activities.PhraseActivity_;
import br.com.zenviza.whatstranscriber.ui.activities.PhrasesActivity_;
import br.com.zenviza.whatstranscriber.ui.activities.SettingsActivity_;
import br.com.zenviza.whatstranscriber.ui.activities.TutorialActivity_;
import br.com.zenviza.whatstranscriber.util.AppUtils;

import com.afollestad.materialdialogs.WhichButton;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhrasesActivityTest {
    /**
     * Timestamps in milliseconds. NEWER is larger, so newest-first order puts it in row 0.
     */
    private static final long OLDER = 1_600_000_000_000L;
    private static final long NEWER = 1_700_000_000_000L;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    private PhrasesActivity_ launch() {
        PhrasesActivity_ activity = Robolectric.buildActivity(PhrasesActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private PhrasesActivity_ launchWithTwoPhrases() {
        // The older phrase is inserted first and carries surrounding spaces and a newline. This
        // checks display order and trimming together.
        dao().insert(new Phrase(OLDER, "  older text \n", "older.opus"));
        dao().insert(new Phrase(NEWER, "newer text", "newer.opus"));
        return launch();
    }

    private static RecyclerView list(PhrasesActivity_ activity) {
        return activity.findViewById(R.id.rv_phrase);
    }

    /**
     * getChildAt indexes laid-out children, so position equals the adapter position only while
     * every row is on screen.
     */
    private static View row(PhrasesActivity_ activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list(activity).getChildAt(position);
    }

    @Test
    public void listsStoredPhrasesNewestFirstWithTrimmedTextAndDate() {
        PhrasesActivity_ activity = launchWithTwoPhrases();

        assertEquals(View.GONE, activity.findViewById(R.id.initial_text).getVisibility());
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("newer text", ((TextView) row(activity, 0).findViewById(R.id.text)).getText().toString());
        assertEquals("older text", ((TextView) row(activity, 1).findViewById(R.id.text)).getText().toString());
        assertEquals(AppUtils.Helper.formatDate(OLDER),
                ((TextView) row(activity, 1).findViewById(R.id.date)).getText().toString());
        // The date format is pinned to the shape NN/NN/NNNN NN:NN.
        assertTrue(AppUtils.Helper.formatDate(OLDER).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        assertTrue(row(activity, 1).getGlobalVisibleRect(new Rect()));
        assertEquals(list(activity).getWidth(), row(activity, 1).getWidth());
    }

    @Test
    public void emptyListShowsTheInitialText() {
        PhrasesActivity_ activity = launch();

        assertTrue(activity.findViewById(R.id.initial_text).getGlobalVisibleRect(new Rect()));
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    @Test
    public void rowCopiesSharesAndOpensTheDetails() {
        PhrasesActivity_ activity = launchWithTwoPhrases();
        View row = row(activity, 1);

        // Copy and share hand over the stored text untrimmed, unlike the row's display.
        row.findViewById(R.id.copyPhrase).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("  older text \n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.toast_copied), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.sharePhrase).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("  older text \n", send.getStringExtra(Intent.EXTRA_TEXT));

        // A tap opens the details screen with id, text and date as string extras. The date is its
        // millisecond value written in decimal.
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhraseActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals("older.opus", details.getStringExtra("id"));
        assertEquals("  older text \n", details.getStringExtra("text"));
        assertEquals(String.valueOf(OLDER), details.getStringExtra("date"));
    }

    @Test
    public void longPressAsksThenDeletesTheRow() {
        PhrasesActivity_ activity = launchWithTwoPhrases();

        // Row 0 is the newer phrase, so only older.opus may remain.
        row(activity, 0).performLongClick();
        clickDialog(WhichButton.POSITIVE);

        // The delete completes asynchronously, and its toast marks the end. Calling row then idles
        // the looper so the list has re-laid out before its children are counted.
        waitFor(() -> activity.getString(R.string.msg_delete_phrase).equals(ShadowToast.getTextOfLatestToast()));
        row(activity, 0);
        assertEquals(1, list(activity).getChildCount());
        assertEquals(1, dao().getAllPhrases().size());
        assertEquals("older.opus", dao().getAllPhrases().get(0).getId());
    }

    @Test
    public void deleteAllEmptiesTheListAndWithNothingStoredOnlyToasts() {
        PhrasesActivity_ activity = launchWithTwoPhrases();

        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        clickDialog(WhichButton.POSITIVE);
        // The first delete-all is awaited through the empty-state text becoming visible. The
        // second one, on an empty store, is expected only to toast the initial text.
        waitFor(() -> activity.findViewById(R.id.initial_text).getVisibility() == View.VISIBLE);
        assertTrue(dao().getAllPhrases().isEmpty());

        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        clickDialog(WhichButton.POSITIVE);
        waitFor(() -> activity.getString(R.string.initial_text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuOpensSettingsRateShareAndAbout() {
        PhrasesActivity_ activity = launch();

        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.url_app), rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // The share menu goes through a chooser whose wrapped send intent carries the store link,
        // the same url_app that rate opens.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.url_app), send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        // The about dialog must show the app name and version text. Its neutral button opens the
        // tutorial.
        View about = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(about, activity.getString(R.string.app_name)));
        assertTrue(shows(about, "Version 1.0"));
        clickDialog(WhichButton.NEUTRAL);
        assertEquals(TutorialActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateDialogShowsOnTheThirdLaunch() {
        // Launches are counted across the whole test. The first two show no rate dialog and the
        // third shows it.
        launch();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        launch();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_rate_dialog_title),
                shadowOf(rate).getTitle().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        PhrasesActivity_ activity = launch();

        // The first back press only toasts. After 2001 ms of looper time, just past the window,
        // the next press again only toasts. A third press straight after that one exits.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
