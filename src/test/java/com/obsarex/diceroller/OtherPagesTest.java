/*
 * Drives the history, settings and promo parts of the launched activity, checking the intents they
 * start, the rows they show and the preferences they use. The started helper takes the next intent
 * Robolectric recorded, so each click is followed by exactly one read. Before webOnly any intent
 * may start; afterwards activity resolution is checked and only a browser answers the two https
 * store links, so the tests after it expect the https pages in place of market links.
 */
package com.obsarex.diceroller;

import static com.obsarex.diceroller.AppLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OtherPagesTest extends AppLauncher {
    /**
     * Each call consumes one recorded intent, so reads must match starts in order.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * History rows sit at even child indexes; column 0 is the first text of the row's first inner
     * layout and column 1 the row's second child.
     */
    String historyRow(int i, int column) {
        LinearLayout row = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.historyDicesLayout)).getChildAt(2 * i);
        TextView view = column == 0 ? (TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(0) : (TextView) row.getChildAt(1);
        return view.getText().toString();
    }

    String total() {
        return ((Button) activity.findViewById(R.id.totalButton)).getText().toString();
    }

    /**
     * Returns the shown dialog holding the promo view button, or null when this launch showed
     * none.
     */
    static Dialog promo() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(R.id.viewPromoButton) != null) return dialog;
        return null;
    }

    @Test
    public void historyListsRollsNewestFirstWithNameOrExpressionAndResult() {
        // Rolls 1d2, then saves a d12 under a long name and taps roll on that saved row, leaving
        // two history entries.
        click(R.id.d2Button);
        click(R.id.rollButton);
        click(R.id.d12Button);
        save("A name longer than thirty characters");
        savedRow(0).getChildAt(2).performClick();
        idle();

        assertEquals("Total: 2", total());
        // The name is cut to its first 30 characters, "A name longer than thirty char", plus
        // "...".
        assertEquals("A name longer than thirty char...", historyRow(0, 0));
        assertEquals(Memory.getInstance().getHistory().get(0).getLastRes(), historyRow(0, 1));
        // An unnamed roll is listed by its expression, and being older it sits in row 1.
        assertEquals("1d2", historyRow(1, 0));
        assertTrue(historyRow(1, 1).matches("[12]"));
    }

    @Test
    public void clearEmptiesTheHistory() {
        // Clearing drops the count on the total button to 0 and removes every history row.
        click(R.id.d6Button);
        click(R.id.rollButton);
        click(R.id.clearImageButton);
        assertEquals("Total: 0", total());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.historyDicesLayout)).getChildCount());
    }

    @Test
    public void settingsLinksOpenCustomTabsAndStorePages() {
        assertEquals("Dice Roller", ((TextView) activity.findViewById(R.id.appnameView)).getText().toString());
        assertFalse(((TextView) activity.findViewById(R.id.appversionView)).getText().toString().isEmpty());
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        int[] tabs = {R.id.websiteButton, R.id.facebookImageButton, R.id.instagramImageButton, R.id.twitterImageButton};
        String[] links = {"website", "facebook", "instagram", "twitter"};
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            Intent tab = started();
            // getIntExtra defaults to 0, so a tab without a toolbar colour fails unless
            // colorPrimary were 0.
            assertEquals("http://links.example/" + links[i], tab.getDataString());
            assertEquals(primary, tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        }
        click(R.id.feedbackButton);
        assertTrue(started().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        // With no resolution check yet, the rate button's market link starts as is.
        click(R.id.rateButton);
        assertEquals("market://details?id=com.obsarex.diceroller", started().getDataString());

        webOnly();
        click(R.id.removeAdsButton);
        assertEquals("https://play.google.com/store/apps/details?id=com.obsarex.dicerollerpro", started().getDataString());
        click(R.id.rateButton);
        assertEquals("https://play.google.com/store/apps/details?id=com.obsarex.diceroller", started().getDataString());
    }

    /** No app takes market: links any more; a browser takes https links. */
    void webOnly() {
        // With the check on, starting an intent that no activity resolves throws, which makes the
        // app take its https path.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // One browser entry is registered per store link, for the base app and the pro app.
        for (String app : new String[] {"com.obsarex.diceroller", "com.obsarex.dicerollerpro"}) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app));
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        }
    }

    @Test
    public void promoOpensOnTheFirstAndEverySixteenthRollPageAndLinksToThePro() {
        // The first launch in setup already showed the promo and logged its view event under the
        // analytics tag.
        Dialog dialog = promo();
        assertTrue(dialog.isShowing());
        assertTrue(AppLauncher.logged("FirebaseAnalytics", "PromoDialogView"));
        click(dialog, R.id.viewPromoButton);
        assertEquals("market://details?id=com.obsarex.dicerollerpro", started().getDataString());
        webOnly();
        click(dialog, R.id.viewPromoButton);
        assertEquals("https://play.google.com/store/apps/details?id=com.obsarex.dicerollerpro", started().getDataString());
        click(dialog, R.id.cancelPromoButton);
        assertFalse(dialog.isShowing());

        shadowOf(activity.getApplication()).checkActivities(false);
        // commit writes at once, so the next setup reads a promo counter of 14.
        activity.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putInt("CSheetPROMO2", 14).commit();
        // ShadowDialog.reset clears dialogs from earlier launches; the test expects no promo on
        // the relaunches made with 14 and 15 and a promo on the one made with 16.
        for (int launch = 14; launch <= 16; launch++) {
            ShadowDialog.reset();
            Robolectric.buildActivity(DiceRollerActivity.class).setup();
            idle();
            assertEquals(launch == 16, promo() != null);
        }
    }

    @Test
    public void memoryStoresPreferencesAndReadsAssets() {
        Memory memory = Memory.getInstance();
        // An absent key reads as "" and a missing asset as null; saved values land in the "DICES"
        // preferences file.
        assertEquals("", memory.loadPreference(activity, "never saved"));
        memory.savePreference(activity, "key", "value");
        assertEquals("value", activity.getSharedPreferences("DICES", 0).getString("key", null));
        assertEquals("value", memory.loadPreference(activity, "key"));
        assertNull(memory.loadJSONFromAsset(activity, "missing"));
    }
}
