/*
 * Fetches the Google Play install referrer and stores it in the private "install_referrer" shared
 * preferences under the key "referrer". The connection is asynchronous: retrieveInstallReferrer
 * starts it and returns at once. The listener then reads the referrer and closes the connection
 * when setup finishes.
 */
package com.priledex.googleplayinstallreferrer;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class InstallReferrerUtility {

    public static void retrieveInstallReferrer(Context context) {
        Log.d(InstallReferrerUtility.class.getCanonicalName(), "Retrieve Install Referrer");
        try {
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    Log.d(InstallReferrerUtility.class.getCanonicalName(), "Install Referrer Setup Finished: " + responseCode);
                    switch (responseCode) {
                        // Any response code other than OK skips the read, but the connection is
                        // still closed below.
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            try {
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                String referrer = response.getInstallReferrer();
                                // Null or empty referrers are not written, so any value stored
                                // earlier is kept.
                                if (referrer != null && !"".equals(referrer)) {
                                    // apply writes the preference in the background, and each
                                    // successful call overwrites the previous referrer.
                                    context.getSharedPreferences("install_referrer", Context.MODE_PRIVATE)
                                            .edit().putString("referrer", referrer).apply();
                                }
                            } catch (RemoteException e) {
                                Log.e(InstallReferrerUtility.class.getCanonicalName(), "RemoteException retrieving install referrer", e);
                            }
                            break;
                    }
                    // The connection is closed whatever the response code, and a failure to close
                    // it is only logged.
                    try {
                        referrerClient.endConnection();
                    } catch (Exception ex) {
                        Log.e(InstallReferrerUtility.class.getCanonicalName(), "Error ending connection", ex);
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {}
            });
        } catch (Exception e) {
        }
    }
}
