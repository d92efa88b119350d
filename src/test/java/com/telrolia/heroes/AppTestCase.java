package com.telrolia.heroes;

import com.telrolia.framework.helpers.GameState;
import com.telrolia.host.AppDriver;
import com.telrolia.standin.portal.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test starts as a new process of the app on a device that is online, with the stand-in portal
 * server running; the main screen is closed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected AppDriver app;

    @Before
    public void newProcess() throws Exception {
        PortalServer.start();
        PortalServer.clearRequests();
        PortalServer.setVerifyPurchases(false);
        GameState state = GameState.getInstance();
        state.setIsUserAuthorized(false);
        state.setIabSupported(false);
        state.setIsGooglePlayServicesAvailable(false);
        state.setSupportedLoginMethods("t2p");
        app = new AppDriver();
        app.setOnline(true);
    }

    /** A hit or report with all these parts reached the tracker (the analytics stand-in's log). */
    protected static boolean tracked(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @After
    public void closeApp() {
        app.finishMain();
    }
}
