package com.obsarex.diceroller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Before each test, starts the launcher activity as Robolectric hosts it, with Memory, the
 * process-wide singleton that Robolectric does not reset, emptied first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppLauncher {
    DiceRollerActivity activity;

    @Before
    public void launch() {
        Memory memory = Memory.getInstance();
        memory.setDices(new ArrayList<Dice>());
        memory.setHistory(new ArrayList<Dice>());
        memory.setDiceRoller(new Dice());
        memory.nDiceRolledSession = 0;
        memory.historyRootView = null;
        activity = Robolectric.buildActivity(DiceRollerActivity.class).setup().get();
        idle();
    }

    /** Taps the view with the id in the activity and lets the app run. */
    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs what the app has posted to the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a message under the tag starts with the given text. */
    static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.startsWith(start)) return true;
        return false;
    }
}
