/*
 * Checks that a GCM push passes from the app's broadcast receiver to GCMIntentService and ends as
 * a notification, and which pushes are also stored. push() plays the delivery step by step. It
 * idles the main looper so the receiver runs, then builds and runs the service from the intent the
 * receiver started, since Robolectric only records started services. Both tests expect the text
 * from the fourth $-separated field, and the first also expects the title from the second.
 */
package ms.lticareer.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ms.lticareer.helper.DBHelper;

public class PushAlertTest extends AppTest {

    /** GCM delivers a push message as a broadcast; the app's receiver hands it to its service. */
    private static List<Notification> push(String message) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // The broadcast carries the app's package name as its category and the payload in the
        // message extra.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        // Only the started intent was recorded, so the service is built from it and its handling
        // runs on this thread.
        Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void alertPushIsNotifiedStoredAndListed() throws Exception {
        List<Notification> shown = push("5$Title$12$Detail");
        assertEquals(1, shown.size());
        assertEquals("Title", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Detail", shadowOf(shown.get(0)).getContentText().toString());

        // The alert must be listed, and still listed after ListActivityTest.offline().
        assertEquals(Arrays.asList("Detail"), rows(ListActivityTest.open(7), R.id.tv));
        ListActivityTest.offline();
        assertEquals(Arrays.asList("Detail"), rows(ListActivityTest.open(7), R.id.tv));
    }

    @Test
    public void otherPushIsNotifiedOnly() {
        List<Notification> shown = push("3$Results$13$Clerk results are out");
        assertEquals("Clerk results are out", shadowOf(shown.get(0)).getContentText().toString());
        // A push whose first field is 3 is shown but adds no alert to DBHelper.
        assertTrue(new DBHelper(RuntimeEnvironment.getApplication()).getAllAlert().isEmpty());
    }
}
