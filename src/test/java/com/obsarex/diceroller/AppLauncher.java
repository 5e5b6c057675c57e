package com.obsarex.diceroller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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

    /** Closes the app and starts it again, which loads the saved dice from the preferences. */
    void restart() {
        activity.finish();
        activity = Robolectric.buildActivity(DiceRollerActivity.class).setup().get();
        idle();
    }

    /** The expression the roll page shows. */
    String expression() {
        return ((EditText) activity.findViewById(R.id.valueDicesText)).getText().toString();
    }

    /** Taps the view with the id in the activity and lets the app run. */
    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the view with the id in the dialog and lets the app run. */
    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
        idle();
    }

    /** Saves the pad under the name through the roll page's save dialog. */
    void save(String name) {
        click(R.id.saveButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.diceNameText, name);
        click(dialog, R.id.confirmDiceButton);
    }

    /** Row i of the saved page: its text column, edit button and roll button. */
    LinearLayout savedRow(int i) {
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.savedDicesLayout);
        return (LinearLayout) list.getChildAt(2 * i);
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
