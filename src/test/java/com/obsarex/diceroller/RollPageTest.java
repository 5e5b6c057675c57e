/*
 * Checks the roll page: the tabs built at launch, the expression the die and bonus buttons build,
 * cancel, and rolling with its result dialog, history entry, analytics event and interstitial ads.
 * An interstitial shown is counted by its log entries under the "InterstitialAd" tag.
 */
package com.obsarex.diceroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RollPageTest extends AppLauncher {
    @Test
    public void launchShowsFourTabsWithIconsOverThePager() {
        // Each of the four tabs carries a custom view with an icon, and launch also stores the
        // roll and history root views in Memory.
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            ImageView icon = (ImageView) tabs.getTabAt(i).getCustomView().findViewById(R.id.icon);
            assertNotNull(icon.getDrawable());
        }
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.container)).getAdapter().getCount());
        assertNotNull(Memory.getInstance().rollRootView);
        assertNotNull(Memory.getInstance().historyRootView);
    }

    @Test
    public void diceButtonsBuildTheExpression() {
        // The d20 comes first though clicked second, and the two d6 clicks merge into "2d6"; terms
        // are joined by " + " and each keeps a trailing space.
        click(R.id.d6Button);
        click(R.id.d20Button);
        click(R.id.d6Button);
        assertEquals("1d20  + 2d6 ", expression());
    }

    @Test
    public void plusAndMinusChangeTheBonus() {
        // Two plus taps give 2; three minus taps then reach -1, shown as " - 1" in the expression.
        click(R.id.d4Button);
        click(R.id.addBonusMalusImageButton);
        click(R.id.addBonusMalusImageButton);
        assertEquals("2", ((EditText) activity.findViewById(R.id.bonusMalusText)).getText().toString());
        assertEquals("1d4  + 2", expression());
        click(R.id.remBonusMalusImageButton);
        click(R.id.remBonusMalusImageButton);
        click(R.id.remBonusMalusImageButton);
        assertEquals("-1", ((EditText) activity.findViewById(R.id.bonusMalusText)).getText().toString());
        assertEquals("1d4  - 1", expression());
    }

    @Test
    public void cancelEmptiesThePad() {
        // Cancel empties the expression and puts the bonus back to "0".
        click(R.id.d8Button);
        click(R.id.addBonusMalusImageButton);
        click(R.id.cancelDiceImageButton);
        assertEquals("", expression());
        assertEquals("0", ((EditText) activity.findViewById(R.id.bonusMalusText)).getText().toString());
    }

    @Test
    public void rollShowsTheResultAddsHistoryAndShowsTheInterstitialOnFirstAndNinth() {
        click(R.id.d6Button);
        click(R.id.d6Button);
        click(R.id.rollButton);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // Two d6 total between 2 and 12, and the two faces in the breakdown add up to the shown
        // total.
        int total = Integer.parseInt(((TextView) result.findViewById(R.id.resultView)).getText().toString());
        assertTrue(total >= 2 && total <= 12);
        String[] faces = ((EditText) result.findViewById(R.id.resultText)).getText().toString().split(" \\+ ");
        assertEquals(total, Integer.parseInt(faces[0]) + Integer.parseInt(faces[1]));
        assertEquals(1, Memory.getInstance().getHistory().size());
        assertEquals("Total: 1", ((TextView) activity.findViewById(R.id.totalButton)).getText().toString());
        // Rolling leaves the pad as it was.
        assertEquals("2d6 ", expression());
        assertTrue(AppLauncher.logged("FirebaseAnalytics", "DiceRolled"));
        assertEquals(1, count("InterstitialAd"));
        // Rolls 2 to 9 add exactly one more interstitial, so after the first roll the next one
        // comes on the ninth.
        for (int i = 2; i <= 9; i++) click(R.id.rollButton);
        assertEquals(2, count("InterstitialAd"));
    }

    @Test
    public void rollWithNoDiceShowsAToast() {
        // With an empty pad the roll button only shows a toast and adds nothing to the history.
        click(R.id.rollButton);
        assertEquals("Select minimum 1 die!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Memory.getInstance().getHistory().size());
    }

    static int count(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }
}
