package com.obsarex.diceroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RollPageTest {
    DiceRollerActivity activity;

    @Before
    public void launch() {
        activity = AppLauncher.launch();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String expression() {
        return ((EditText) activity.findViewById(R.id.valueDicesText)).getText().toString();
    }

    @Test
    public void launchShowsFourTabsWithIconsOverThePager() {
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
        click(R.id.d6Button);
        click(R.id.d20Button);
        click(R.id.d6Button);
        assertEquals("1d20  + 2d6 ", expression());
    }
}
