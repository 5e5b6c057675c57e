package com.obsarex.diceroller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the launcher activity as Robolectric hosts it, with Memory, the process-wide singleton
 * that Robolectric does not reset, emptied first.
 */
class AppLauncher {
    static DiceRollerActivity launch() {
        Memory memory = Memory.getInstance();
        memory.setDices(new ArrayList<Dice>());
        memory.setHistory(new ArrayList<Dice>());
        memory.setDiceRoller(new Dice());
        memory.nDiceRolledSession = 0;
        memory.historyRootView = null;
        DiceRollerActivity activity = Robolectric.buildActivity(DiceRollerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Whether a message under the tag starts with the given text. */
    static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.startsWith(start)) return true;
        return false;
    }
}
