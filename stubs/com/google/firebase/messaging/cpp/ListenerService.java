// Stand-in for the Firebase C++/Unity SDK's messaging service, which no registry serves. It hands
// each message on as the bridge to the game would, here as a log line of its data.
package com.google.firebase.messaging.cpp;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class ListenerService extends FirebaseMessagingService {
    private static final String TAG = "FIREBASE_LISTENER";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "Message to the game: " + message.getData());
        super.onMessageReceived(message);
    }
}
