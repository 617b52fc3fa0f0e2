/*
 * Feeds notifications to MyAccessibilityService through onNotificationPosted and checks what it
 * prints. post creates a fresh service and builds a notification with the given ticker, a fixed
 * title and one text extra. It captures System.out for the duration of that call. Only
 * com.whatsapp notifications without a ticker are expected to produce a line. The last test checks
 * that the manifest declares the service for the notification listener interface.
 */
package br.com.zenviza.whatstranscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import br.com.zenviza.whatstranscriber.services.MyAccessibilityService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAccessibilityServiceTest {

    private static String post(String packageName, CharSequence ticker, String key, Object value) {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        Notification notification = new Notification();
        notification.tickerText = ticker;
        notification.extras.putString("android.title", "Ana");
        // value is stored as a CharSequence array when it is one, and otherwise as a String. This
        // lets one helper try the bigText, text and textLines extras.
        if (value instanceof CharSequence[]) {
            notification.extras.putCharSequenceArray(key, (CharSequence[]) value);
        } else {
            notification.extras.putString(key, (String) value);
        }
        // System.out is swapped for a buffer only during the call and restored in finally, so a
        // throwing service cannot leave output redirected. An empty result means nothing was
        // printed.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                    notification, Process.myUserHandle(), null, 0L));
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    @Test
    public void logsTitleAndBodyOfWhatsAppNotificationsWithoutTicker() {
        assertTrue(post("com.whatsapp", null, "android.bigText", "long message")
                .contains("Titulo: Ana ||||| Dados: long message"));
        assertTrue(post("com.whatsapp", null, "android.text", "short message")
                .contains("Titulo: Ana ||||| Dados: short message"));
        // With a textLines array, only the last entry is expected in the logged line.
        assertTrue(post("com.whatsapp", null, "android.textLines", new CharSequence[] {"first", "last"})
                .contains("Titulo: Ana ||||| Dados: last"));
    }

    @Test
    public void ignoresOtherAppsAndNotificationsWithTicker() {
        assertEquals("", post("com.example.chat", null, "android.text", "hi"));
        // The second case differs from the passing ones only by its ticker, so the ticker alone
        // must suppress output.
        assertEquals("", post("com.whatsapp", "Ana: hi", "android.text", "hi"));
    }

    @Test
    public void isDeclaredAsANotificationListener() {
        Intent intent = new Intent(NotificationListenerService.SERVICE_INTERFACE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if no service in the package handles the interface, which fails the test.
        assertEquals(MyAccessibilityService.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name);
    }
}
