/*
 * Handles incoming Firebase Cloud Messaging messages. When no process of this app is in the
 * foreground, it builds and posts a system notification from the message's data fields "channel",
 * "small-icon", "large-icon", "title" and "message", falling back to defaults or the app name for
 * blank ones. Tapping the notification opens MessagingUnityPlayerActivity. In both the foreground
 * and background cases the message is then passed on to the base ListenerService.
 */
package com.galberel.firebasenotificationsextension;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.cpp.ListenerService;

import java.util.List;
import java.util.Map;

public class FirebaseNotificationsListenerService extends ListenerService {

    private static final String TAG = "FBNListenerService";

    /**
     * Lights, sound and vibration defaults are combined into one flag set for setDefaults.
     */
    private static int DEFAULT_NOTIFICATION_SETTINGS = NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE;
    /**
     * Drawable resource names, looked up by name at runtime, are used when the message omits or
     * blanks the matching icon field.
     */
    private static final String DEFAULT_SMALL_ICON = "app_icon_small";
    private static final String DEFAULT_LARGE_ICON = "app_icon_large";
    private static final String DEFAULT_CHANNEL = "default_channel";

    @Override
    public void onMessageReceived(RemoteMessage message) {

        Log.d(TAG, "FCM Message received");

        // If the app is in the foreground don't display a notification, but still pass the
        // message on to the base listener
        if (isAppForeground()) {
            // In the foreground no notification is posted, but the base listener still gets the
            // message so in-app handling continues.
            super.onMessageReceived(message);
            return;
        }

        Map<String, String> messageData = message.getData();
        String channel = messageData.get("channel");
        // A value of only spaces trims to empty, so "  " is treated the same as a missing channel.
        if (channel == null || channel.trim().isEmpty()){
            channel = DEFAULT_CHANNEL;
        }

        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel);
        String smallIcon = messageData.get("small-icon");
        if (smallIcon == null || smallIcon.trim().isEmpty()){
            smallIcon = DEFAULT_SMALL_ICON;
        }

        try {
            // The name is resolved as a drawable in this app's package. Any exception is logged,
            // and the builder is kept without a small icon.
            builder = builder.setSmallIcon(getResources().getIdentifier(smallIcon, "drawable", getPackageName()));
        } catch (Exception ex){
            Log.e(TAG, "Error setting small icon using " + smallIcon);
        }

        String largeIcon = messageData.get("large-icon");
        if (largeIcon == null || largeIcon.trim().isEmpty()){
            largeIcon = DEFAULT_LARGE_ICON;
        }

        try {
            // If loading the icon throws, the error is logged and the notification is still posted
            // without a large icon.
            builder = builder.setLargeIcon(getLargeIcon(largeIcon));
        } catch (Exception ex){
            Log.e(TAG, "Error setting large icon using " + largeIcon);
        }

        String messageTitle = messageData.get("title");
        if (messageTitle == null || messageTitle.trim().isEmpty()){
            // Attempt to use the app name if nothing could be found
            messageTitle = getString(getResources().getIdentifier("app_name", "string", getPackageName()));
        }

        // Create a PendingIntent to open the app when the notification is pressed
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                new Intent(this, MessagingUnityPlayerActivity.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification once it is tapped. The body text comes straight
        // from the "message" field and is not defaulted.
        builder = builder.setContentTitle(messageTitle)
                .setContentText(message.getData().get("message"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(DEFAULT_NOTIFICATION_SETTINGS);

        // Display the notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A fixed id of 0 means each new notification replaces the one from this service that is
        // still shown.
        final int notificationId = 0;
        notificationManager.notify(notificationId, builder.build());

        // Pass the message on to the base listener service
        super.onMessageReceived(message);
    }

    private Bitmap getLargeIcon(String largeIcon) {
        // The icon is looked up by name and the drawable type in this app's package, then decoded
        // to a bitmap.
        int iconResource = getResources().getIdentifier(largeIcon, "drawable", getPackageName());
        return BitmapFactory.decodeResource(getResources(), iconResource);
    }

    /**
     * Protected, so a subclass can change when notifications are suppressed.
     */
    protected boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not foreground, so the notification is shown.
        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // True only for a process with this app's uid at foreground importance; if the app has
            // been moved to the background, its importance no longer matches, so the method
            // returns false and a notification is posted.
            if (appProcess.uid == getApplicationInfo().uid
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
