/*
 * Checks under Robolectric that picking a language from the settings screen's list dialog saves
 * its code and shows its label, both in the same activity and in a freshly opened one. The helpers
 * work as a chain: they open SettingsActivity_ and read the tv_locale label. To pick a row, they
 * click button_locale, lay out the RecyclerView of the newest MaterialDialog and click the child
 * at the given position, then drain the main looper so the click's effects land before the
 * asserts.
 */
package br.com.zenviza.whatstranscriber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zenviza.whatstranscriber.ui.activities.SettingsActivity_;
import br.com.zenviza.whatstranscriber.util.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity_ open() {
        return Robolectric.buildActivity(SettingsActivity_.class).setup().get();
    }

    private static String shownLanguage(SettingsActivity_ activity) {
        return ((TextView) activity.findViewById(R.id.tv_locale)).getText().toString();
    }

    private static void choose(SettingsActivity_ activity, int position) {
        activity.findViewById(R.id.button_locale).performClick();
        RecyclerView list = DialogListExtKt.getRecyclerView((MaterialDialog) ShadowDialog.getLatestDialog());
        // Without measure and layout the list has no child views. With no scroll, the child index
        // then equals the list position, so getChildAt(5) is row 5.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choiceSavesItsCodeAndShowsItsLabelAgainOnReopening() {
        SettingsActivity_ activity = open();
        assertEquals("English", shownLanguage(activity));

        choose(activity, 5);
        assertEquals("de", AppUtils.Helper.getSavedLanguage(activity));
        assertEquals("Deutsch", shownLanguage(activity));
        assertEquals("Deutsch", shownLanguage(open()));

        choose(activity, 8);
        assertEquals("ja", AppUtils.Helper.getSavedLanguage(activity));
        assertEquals("日本語", shownLanguage(open()));
    }
}
