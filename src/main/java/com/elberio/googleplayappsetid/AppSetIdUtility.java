/*
 * Asks the app set ID client from Google Play services for this app's ID and, when that task
 * succeeds with a non-empty ID, stores it in private SharedPreferences so other code can read it
 * later. Nothing is returned to the caller, and only the success callback writes anything.
 */
package com.elberio.googleplayappsetid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class AppSetIdUtility {

    /**
     * The preferences file and the key share the same string, and a reader needs both to find the
     * stored ID.
     */
    public static final String PREFERENCES_KEY = "app_set_id";
    public static final String PREFERENCES_FILENAME = "app_set_id";

    /**
     * Returns before the ID arrives, so a read made right after this call may find nothing yet, or
     * the value from an earlier run.
     */
    public static void retrieveAppSetId(Context context) {
        Log.d(AppSetIdUtility.class.getCanonicalName(), "Retrieve App Set Id");

        try {
            AppSetIdClient appSetIdClient = AppSet.getClient(context);
            Task<AppSetIdInfo> appSetIdInfoTask = appSetIdClient.getAppSetIdInfo();

            appSetIdInfoTask.addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>() {
                @Override
                public void onSuccess(AppSetIdInfo appSetIdInfo) {
                    try {
                        String id = appSetIdInfo.getId();

                        // Null or empty IDs are skipped, which keeps any previously stored ID.
                        if (id == null || "".equals(id)) {
                            return;
                        }

                        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
                        preferences.edit().putString(PREFERENCES_KEY, id).apply();
                    } catch (Exception e) {
                        Log.e(AppSetIdUtility.class.getCanonicalName(), "Exception retrieving or saving App Set Id", e);
                    }
                }
            });
        } catch (Exception ignored) {}
    }
}
