/*
 * Tests how the app handles push-service events. Each event intent goes to the service that the
 * manifest declares for its action, and that service is started through the inherited app and
 * deliver(). The tests then check the posted notification, the activity its tap opens, and the
 * log.
 */
package com.pelnotra.ajay.musicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /** Hands a push-service event to the service that the manifest declares for it. */
    void push(Intent event) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        // Sets an explicit component because startService rejects implicit service intents on
        // newer platform levels. If no declared service matches, info is null and this throws.
        event.setComponent(new ComponentName(app, info.serviceInfo.name));
        app.startService(event);
        deliver();
    }

    @Test
    public void aMessageWithABodyPostsANotificationThatOpensTheApp() throws Exception {
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "server").putExtra("song", "new"));
        // A message with only data pairs and no body has no notification, so nothing is posted.
        assertEquals(0, notifications.size());

        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "server")
                .putExtra("gcm.notification.body", "New songs added"));
        // Index 0 holds the second push's notification, since the first posted none.
        Notification notification = notifications.getNotification(0);
        assertEquals("Music player", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New songs added", notification.extras.getString(Notification.EXTRA_TEXT));
        // Firing the PendingIntent records the started activity on the shadow application for the
        // next assertion.
        notification.contentIntent.send();
        assertEquals(Main2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTokenRefreshIsLogged() throws Exception {
        push(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseInsIDService").stream()
                .anyMatch(log -> log.msg.equals("New Token received")));
    }
}
