/*
 * Helpers shared by the Robolectric tests: a reflective reset of cached singletons, access to the
 * phrase DAO, and polling until background work lands on the main thread. They also click a button
 * of the newest MaterialDialog and search a view tree for visible text. resetSingletons only
 * clears static fields, so it must run before a test first asks for those singletons; otherwise
 * the old instances are already in use.
 */
package br.com.zenviza.whatstranscriber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.zenviza.whatstranscriber.dao.PhraseDatabase;
import br.com.zenviza.whatstranscriber.dao.PhraseDao;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared test helpers: the app's singletons are reset, and background work is waited for. */
final class TestSupport {
    private TestSupport() {
    }

    /** The database, EventBus and AppRate singletons outlive a test's application: start anew. */
    static void resetSingletons() throws Exception {
        // Each string names the private static field that caches the instance. If a field is
        // renamed, getDeclaredField throws NoSuchFieldException and the reset fails.
        setStatic(PhraseDatabase.class, "INSTANCE", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(AppRate.class, "singleton", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static PhraseDao dao() {
        return PhraseDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).phraseDao();
    }

    /** Runs the main looper until the condition holds, letting background threads work. */
    static void waitFor(BooleanSupplier condition) {
        // The 60-second limit counts real time, because the awaited work runs on real threads.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            // Running the queued main-thread tasks first lets results posted back by background
            // threads show in the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short real sleep hands time to the background threads between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached in time");
    }

    /** Clicks the given button of the dialog shown last. */
    static void clickDialog(WhichButton button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be a MaterialDialog; any other kind fails the cast.
        DialogActionExtKt.getActionButton((MaterialDialog) dialog, button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a visible view under root shows exactly this text. */
    static boolean shows(View root, CharSequence text) {
        // A view that is not VISIBLE hides its whole subtree, so the search stops there.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole text must match in its string form, so a substring does not count.
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
