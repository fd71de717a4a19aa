/*
 * Checks that retrieveAppSetId eventually writes a non-empty string under app_set_id in the
 * app_set_id preferences file, waiting for the asynchronous result.
 */
package com.elberio.googleplayappsetid;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The test plays the game calling the utility; with no Play services the library gives an app-scoped id. */
@RunWith(RobolectricTestRunner.class)
public class AppSetIdUtilityTest {

    @Test
    public void theAppSetIdIsStored() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        AppSetIdUtility.retrieveAppSetId(context);

        SharedPreferences preferences = context.getSharedPreferences("app_set_id", Context.MODE_PRIVATE);
        // Polls up to 100 times at 50 ms, about five seconds in all, and idles the main looper
        // each round so that callbacks posted there can run and store the value.
        for (int i = 0; i < 100 && !preferences.contains("app_set_id"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(preferences.getString("app_set_id", "").isEmpty());
    }
}
