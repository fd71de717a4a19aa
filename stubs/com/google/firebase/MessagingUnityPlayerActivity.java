// Stand-in for the Firebase C++/Unity SDK's main game activity, which no registry serves: the
// launcher activity and the target of a tapped notification. It shows nothing of the game.
package com.google.firebase;

import android.app.Activity;

public class MessagingUnityPlayerActivity extends Activity {
}
