/*
 * Routes each incoming Firebase push: messages whose data says they come from Helpshift go to
 * Helpshift only while the app is in the background; all others go to the parent listener.
 */
package com.galberel.helpshiftnotificationsextension;

import android.util.Log;

import com.galberel.firebasenotificationsextension.FirebaseNotificationsListenerService;
import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.Helpshift;

import java.util.Map;

public class HelpshiftNotificationsListenerService extends FirebaseNotificationsListenerService {
    private static final String TAG = "HShiftListenerService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();

        String originString = data.get("origin");
        // A Helpshift message arriving while the app is in the foreground also falls through to
        // the superclass, as does a message with no origin key.
        if (originString != null && originString.equals("helpshift") && !isAppForeground()) {
            Log.d(TAG, "Helpshift Notification received");
            Helpshift.handlePush(data);
        } else {
            super.onMessageReceived(message);
        }
    }
}
