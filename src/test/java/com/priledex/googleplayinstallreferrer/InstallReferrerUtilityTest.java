/*
 * Checks what retrieveInstallReferrer stores in the install_referrer preferences file under three
 * conditions: a Play Store answering with a referrer, a Play Store answering with an empty one,
 * and no Play Store at all. installPlayStore registers the store package and its referrer service
 * with the shadow PackageManager and binds that service to a local stub. retrieve then idles the
 * main looper so the binding callbacks run before the assertions.
 */
package com.priledex.googleplayinstallreferrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The test plays the game calling the utility and, where wanted, the Play Store answering it. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerUtilityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences =
            context.getSharedPreferences("install_referrer", Context.MODE_PRIVATE);

    /**
     * Registers the com.android.vending package, a service component with an intent filter for the
     * bind action, and a bound binder whose c method answers every request with a Bundle holding
     * the given referrer under install_referrer.
     */
    private void installPlayStore(String referrer) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.setLongVersionCode(80837300);
        packageManager.installPackage(playStore);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = service.getPackageName();
        serviceInfo.name = service.getClassName();
        packageManager.addOrUpdateService(serviceInfo);
        packageManager.addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(context).setComponentNameAndServiceForBindService(
                service, new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle reply = new Bundle();
                        reply.putString("install_referrer", referrer);
                        return reply;
                    }
                });
    }

    /**
     * Idling the main looper runs service-connection callbacks queued there; without it the
     * preference would not be written before the assertions.
     */
    private void retrieve() {
        InstallReferrerUtility.retrieveInstallReferrer(context);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePlayStoresReferrerIsStored() {
        installPlayStore("utm_source=store&utm_campaign=launch");
        retrieve();
        assertEquals("utm_source=store&utm_campaign=launch", preferences.getString("referrer", null));
    }

    /**
     * An empty referrer from the store is expected not to overwrite a value stored earlier.
     */
    @Test
    public void anEmptyReferrerLeavesTheStoredOne() {
        preferences.edit().putString("referrer", "utm_source=earlier").commit();
        installPlayStore("");
        retrieve();
        assertEquals("utm_source=earlier", preferences.getString("referrer", null));
    }

    /**
     * With no store package or service registered, the bind cannot succeed and no referrer key is
     * written.
     */
    @Test
    public void withoutThePlayStoreNothingIsStored() {
        retrieve();
        assertFalse(preferences.contains("referrer"));
    }
}
