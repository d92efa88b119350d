package com.telrolia.host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;

import com.telrolia.framework.iab.SelectPaymentMethodDialog;
import com.telrolia.framework.helpers.GamePreferences_;
import com.telrolia.heroes.R;
import com.telrolia.standin.portal.PortalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command: runs the app in its host, Robolectric, the way Android does
 * (HeroesApplication, the manifest's launcher, then the main screen), with the stand-in portal
 * server on this machine, and plays the user's actions given as arguments, printing after each
 * what a user would see. With no arguments the app starts and shows its first page.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final String SCRIPT = "host.script";

    public static void main(String[] args) {
        System.setProperty(SCRIPT, String.join("\u0000", args.length == 0 ? new String[] {"start", "page"} : args));
        Result result = new JUnitCore().run(Request.aClass(Start.class));
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        PortalServer.start();
        AppDriver app = new AppDriver();
        app.setOnline(true);
        List<String> words = new ArrayList<String>(Arrays.asList(System.getProperty(SCRIPT).split("\u0000")));
        while (!words.isEmpty()) {
            String command = words.remove(0);
            String arg = needsArgument(command) && !words.isEmpty() ? words.remove(0) : null;
            System.out.println("> " + command + (arg == null ? "" : " " + arg));
            perform(app, command, arg);
            for (String line : app.news()) {
                System.out.println("  " + line);
            }
        }
        System.out.println(app.screen());
        PortalServer.stop();
    }

    private static boolean needsArgument(String command) {
        return Arrays.asList("wait", "link", "menu", "button", "swipe", "scroll", "pull", "fail",
                "notification", "account", "install", "settle", "signin", "oktoken", "paymentdialog", "choose", "cookie", "game").contains(command);
    }

    private static SelectPaymentMethodDialog paymentDialog;

    private static void perform(AppDriver app, String command, String arg) throws Exception {
        switch (command) {
        case "debuggable": app.debuggable(); break;
        case "nosplash":
            android.preference.PreferenceManager.getDefaultSharedPreferences(app.app).edit()
                    .putBoolean("isSplashEnabled", false).commit();
            break;
        case "launch": app.launch(); break;
        case "start": app.start(); break;
        case "touch": app.touchSplash(); break;
        case "home": app.leaveSplash(); break;
        case "wait": app.waitMs(Long.parseLong(arg)); break;
        case "settle": app.settle(Long.parseLong(arg)); break;
        case "page": app.pageLoads(); break;
        case "fail": app.pageFails(arg); break;
        case "link": app.tapLink(arg); break;
        case "offline": app.connectivityChanges(false); break;
        case "online": app.connectivityChanges(true); break;
        case "menu": app.menu(menuItem(arg)); break;
        case "share": app.share(); break;
        case "button": app.pressDialogButton(button(arg)); break;
        case "back": app.back(); break;
        case "swipe":
            int width = ((android.view.View) app.webView().getParent()).getWidth();
            app.swipe(arg.equals("right") ? width * 0.1f : width * 0.9f, arg.equals("right") ? width * 0.9f : width * 0.1f);
            break;
        case "pull": app.pullDown(Float.parseFloat(arg)); break;
        case "scroll": app.scrollTo(Integer.parseInt(arg)); break;
        case "notification": app.notificationAction(arg); break;
        case "account":
            shadowOf(AccountManager.get(app.app)).addAccount(new Account(arg, "com.google"));
            break;
        case "install":
            PackageInfo info = new PackageInfo();
            info.packageName = arg;
            shadowOf(app.app.getPackageManager()).installPackage(info);
            break;
        case "game": app.installGame(arg); break;
        case "opera": app.operaStoreBuild(); break;
        case "cookie": CookieManager.getInstance().setCookie(app.lastUrl(), arg); break;
        case "nocookies": CookieManager.getInstance().removeAllCookies(null); break;
        case "portal":
            for (String request : PortalServer.getRequests()) {
                System.out.println("  portal got: " + request);
            }
            PortalServer.clearRequests();
            break;
        case "paymentdialog": paymentDialog = app.openPaymentMethodDialog(arg); break;
        case "choose":
            paymentDialog.getView().findViewById(arg.equals("googleplay") ? R.id.select_payment_view_googleplay
                    : R.id.select_payment_view_time2play).performClick();
            app.waitMs(0);
            break;
        case "billing": PlayBilling.install(app.app); break;
        case "buyscreen": PlayBilling.finishBuyScreen(app.main); break;
        case "restart": app.finishMain().start(); break;
        case "away": app.away(); break;
        case "signin":
            ShadowActivity.IntentForResult screen = shadowOf(app.main).getNextStartedActivityForResult();
            System.out.println("  sign-in screen (request " + screen.requestCode + ") ends: " + arg);
            shadowOf(app.main).receiveResult(screen.intent, "ok".equals(arg) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            app.waitMs(0);
            break;
        case "oktoken":
            app.app.getSharedPreferences("ok_sdk_stand_in", Context.MODE_PRIVATE).edit().putString("access_token", arg).commit();
            break;
        case "login":
            System.out.println("login: method " + new GamePreferences_(app.main).lastUsedLoginMethod().get()
                    + ", cookies " + CookieManager.getInstance().getCookie("https://game-portal.example/")
                    + ", progress " + (app.progressShows() ? "shown" : "hidden"));
            break;
        case "screen": System.out.println(app.screen()); break;
        default: throw new IllegalArgumentException("Unknown action: " + command);
        }
    }

    private static int menuItem(String name) {
        switch (name) {
        case "home": return R.id.home_menu_item;
        case "other": return R.id.other_games_menu_item;
        case "support": return R.id.support_menu_item;
        case "policy": return R.id.policy_menu_item;
        case "about": return R.id.about_menu_item;
        case "exit": return R.id.exit_menu_item;
        case "log": return 10;
        case "sendlog": return 11;
        default: throw new IllegalArgumentException("Unknown menu item: " + name);
        }
    }

    private static int button(String name) {
        switch (name) {
        case "positive": return AlertDialog.BUTTON_POSITIVE;
        case "negative": return AlertDialog.BUTTON_NEGATIVE;
        default: return AlertDialog.BUTTON_NEUTRAL;
        }
    }
}
