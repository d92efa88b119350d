/*
 * Taps menu items on a started main screen and checks what each one does. Page items load their
 * URLs with the client header, exit confirms through a dialog, and share sends the default URL.
 * The debug items with ids 10 and 11 appear only in debuggable builds.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** The menu. */
public class MenuTest extends AppTestCase {

    @Test
    public void pageItemsLoadTheirUrls() {
        app.start();
        // Each row pairs a menu item id with the string resource that holds the URL it should
        // load.
        int[][] items = {{R.id.home_menu_item, R.string.prefs_home_url},
                {R.id.other_games_menu_item, R.string.prefs_other_games_menu_url},
                {R.id.support_menu_item, R.string.prefs_support_menu_url},
                {R.id.policy_menu_item, R.string.prefs_policy_menu_url},
                {R.id.about_menu_item, R.string.prefs_about_menu_url}};
        for (int[] item : items) {
            app.menu(item[0]);
            assertEquals(app.app.getString(item[1]), app.lastUrl());
            assertEquals("heroes_android", app.lastHeaders().get("Client-Type"));
        }
    }

    @Test
    public void exitAsksAndFinishesOnlyOnYes() {
        app.start().menu(R.id.exit_menu_item);
        assertEquals(app.app.getString(R.string.dialog_exit_game_message), shadowOf(app.alertDialog()).getMessage());
        // The negative button leaves the screen running; only a positive answer to a second exit
        // finishes it.
        app.pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(app.main.isFinishing());
        app.menu(R.id.exit_menu_item).pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.main.isFinishing());
    }

    @Test
    public void shareSendsSubjectAndTextWithTheDefaultUrlBeforeAReferralIsKnown() {
        app.start().share();
        // Exactly one activity is started, the send intent. Before any referral is known, its text
        // carries the portal root as the share URL.
        assertEquals(1, app.started.size());
        Intent sent = app.started.get(0);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Play Heroes with me!", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join me in the game: http://portal.example/ (Heroes)", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void debugItemsOnlyInDebuggableBuildsShowAndSendTheLog() {
        app.start();
        // optionsMenu builds a fresh menu, so a missing item 10 shows that the non-debuggable
        // build never adds it.
        assertNull(optionsMenu().findItem(10));
        app.finishMain();

        // Item 10 toggles the debug log view: the first press shows it with a FINISHED entry for
        // the loaded page, and the later press hides it.
        app.debuggable().start().pageLoads().menu(10);
        TextView log = app.main.findViewById(R.id.debugLog);
        assertEquals(View.VISIBLE, log.getVisibility());
        assertTrue(log.getText().toString().contains("FINISHED: " + app.lastUrl()));

        app.menu(11);
        // Item 11 starts an intent whose EXTRA_INTENT is an email carrying the same log text.
        Intent email = app.started.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("FINISHED: " + app.lastUrl()));
        app.menu(10);
        assertEquals(View.GONE, log.getVisibility());
    }

    private Menu optionsMenu() {
        Menu menu = new RoboMenu(app.main);
        app.main.onCreateOptionsMenu(menu);
        return menu;
    }
}
