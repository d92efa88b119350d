package com.telrolia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.StandInBillingService;

import org.robolectric.shadows.ShadowActivity;

/**
 * Offers the stand-in of Google Play's in-app billing service on the Robolectric device the way a
 * device with the Play Store does: the package manager resolves the billing BIND intent (package
 * com.android.vending) to the service, and binding to that intent connects the app to it. Plays
 * the user leaving Google Play's buy screen, whose result the stand-in computes.
 */
public class PlayBilling {

    private static StandInBillingService sService;

    /**
     * Installs a new stand-in billing service (nothing owned, unpaid) and returns it. Call before
     * the main screen starts: its billing setup looks for the service.
     */
    public static StandInBillingService install(Application app) {
        sService = new StandInBillingService(app);

        ComponentName component = new ComponentName(StandInBillingService.PLAY_STORE_PACKAGE,
                StandInBillingService.class.getName());
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = component.getPackageName();
        serviceInfo.name = component.getClassName();
        serviceInfo.exported = true;
        serviceInfo.applicationInfo = new ApplicationInfo();
        serviceInfo.applicationInfo.packageName = component.getPackageName();
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = serviceInfo;

        Intent bindIntent = new Intent(StandInBillingService.BIND_ACTION)
                .setPackage(StandInBillingService.PLAY_STORE_PACKAGE);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bindIntent, resolveInfo);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent, component, sService);
        return sService;
    }

    /** The service the last install put on the device (null before any). */
    public static StandInBillingService service() {
        return sService;
    }

    /**
     * The user leaves the buy screen the activity opened: its result (paid or not, as the stand-in
     * decides) goes to the activity's onActivityResult with the request code it was opened with.
     * Returns false when no buy screen is open.
     */
    public static boolean finishBuyScreen(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        if (started == null || !StandInBillingService.BUY_SCREEN_ACTION.equals(started.intent.getAction())) {
            return false;
        }
        shadowOf(activity).getNextStartedActivityForResult();
        Instrumentation.ActivityResult result = sService.finishBuyScreen(started.intent);
        shadowOf(activity).receiveResult(started.intent, result.getResultCode(), result.getResultData());
        return true;
    }

}
