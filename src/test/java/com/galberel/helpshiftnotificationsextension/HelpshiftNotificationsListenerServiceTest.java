/*
 * Feeds RemoteMessage data straight into the listener service and inspects the shadow
 * NotificationManager and ShadowLog. The foreground flag is set through the shadow ActivityManager
 * before each delivery. Delivered data then either becomes notification 0, is passed to the
 * listener base class (which logs under FIREBASE_LISTENER), or is handed to Helpshift.handlePush
 * (which logs under Helpshift), depending on foreground state and the origin key.
 */
package com.galberel.helpshiftnotificationsextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The test plays FCM, delivering messages to the service that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class HelpshiftNotificationsListenerServiceTest {
    private HelpshiftNotificationsListenerService service;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        service = Robolectric.setupService(HelpshiftNotificationsListenerService.class);
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Replaces the shadow ActivityManager's process list with one entry for this app's package and
     * uid, so a running-process query reports either foreground or cached importance.
     */
    private void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = service.getPackageName();
        process.uid = service.getApplicationInfo().uid;
        process.importance = foreground
                ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(List.of(process));
    }

    /**
     * Arguments are read as key and value pairs; for example, "title", "Reply" becomes data entry
     * title=Reply in the message Bundle.
     */
    private void deliver(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, which is why the default-icon test
     * also checks that the id is non-zero.
     */
    private int drawable(String name) {
        return service.getResources().getIdentifier(name, "drawable", service.getPackageName());
    }

    /**
     * Counting log entries for a tag shows how many messages reached that handler.
     */
    private static int logged(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    /**
     * In the background the data's title and message fill the notification, and the small-icon
     * value is looked up as a drawable name. The notification cancels itself when tapped, opens
     * MessagingUnityPlayerActivity, and the message is still passed on once.
     */
    @Test
    public void aBackgroundMessageIsShownAndPassedOn() {
        setForeground(false);
        deliver("title", "Reply", "message", "Your ticket was answered",
                "small-icon", "app_icon_large");

        Notification notification = shadowOf(notificationManager).getNotification(0);
        assertEquals("Reply", shadowOf(notification).getContentTitle());
        assertEquals("Your ticket was answered", shadowOf(notification).getContentText());
        assertEquals(drawable("app_icon_large"), notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MessagingUnityPlayerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, logged("FIREBASE_LISTENER"));
    }

    /**
     * Without a title, the test expects "Game"; without icon keys, it expects app_icon_small as
     * the small icon and still expects a large icon.
     */
    @Test
    public void withoutTitleOrIconsTheAppNameAndDefaultIconsAreUsed() {
        setForeground(false);
        deliver("message", "Hello");

        Notification notification = shadowOf(notificationManager).getNotification(0);
        assertEquals("Game", shadowOf(notification).getContentTitle());
        assertEquals(drawable("app_icon_small"), notification.getSmallIcon().getResId());
        assertTrue(drawable("app_icon_small") != 0);
        assertNotNull(notification.getLargeIcon());
    }

    /**
     * In the foreground no notification is posted, but the message still reaches the listener
     * once.
     */
    @Test
    public void aForegroundMessageIsNotShownButIsPassedOn() {
        setForeground(true);
        deliver("title", "Reply", "message", "Hello");

        assertEquals(0, shadowOf(notificationManager).size());
        assertEquals(1, logged("FIREBASE_LISTENER"));
    }

    /**
     * A background push with origin helpshift goes only to Helpshift and posts nothing. A push
     * with any other origin leaves the Helpshift count at 1 and becomes a notification.
     */
    @Test
    public void helpshiftPushesInTheBackgroundGoToHelpshiftAndOthersAreShown() {
        setForeground(false);
        deliver("origin", "helpshift", "message", "Agent replied");
        assertEquals(1, logged("Helpshift"));
        assertEquals(0, shadowOf(notificationManager).size());

        deliver("origin", "game", "message", "Event starts");
        assertEquals(1, logged("Helpshift"));
        assertEquals("Event starts", shadowOf(shadowOf(notificationManager).getNotification(0))
                .getContentText());
    }
}
