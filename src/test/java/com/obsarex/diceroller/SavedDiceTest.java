package com.obsarex.diceroller;

import static com.obsarex.diceroller.AppLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SavedDiceTest extends AppLauncher {
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the functions dialog, picks the function, operator and value, and applies them. */
    Dialog applyFunction(int function, int operator, String value) {
        // Opening the dialog needs at least one die on the pad, or only a toast appears.
        click(R.id.settingsDiceButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.functionsSpinner)).setSelection(function);
        // Lets the function spinner's selection take effect before the operator is set; for
        // REROLL_IF the operator spinner is visible.
        idle();
        ((Spinner) dialog.findViewById(R.id.operatorSpinner)).setSelection(operator);
        type(dialog, R.id.inputText, value);
        click(dialog, R.id.applyDiceButton);
        return dialog;
    }

    static String rowText(LinearLayout row, int line) {
        return ((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(line)).getText().toString();
    }

    @Test
    public void countDiceFunctionIsAppliedToTheNextRoll() {
        for (int i = 0; i < 4; i++) click(R.id.d6Button);
        // Applying closes the dialog and stores the function, the operator and the value 3 parsed
        // from the text in the pad's roller.
        Dialog dialog = applyFunction(DiceFunction.COUNT_DICE, MathOperator.GREATER_THAN, "3");
        assertFalse(dialog.isShowing());
        Dice roller = Memory.getInstance().getDiceRoller();
        assertEquals(DiceFunction.COUNT_DICE, roller.getFunctionType());
        assertEquals(MathOperator.GREATER_THAN, roller.getOperator());
        assertEquals(3, roller.getInput());

        click(R.id.rollButton);
        Dialog result = ShadowDialog.getLatestDialog();
        String[] faces = text(result, R.id.resultText).split(" \\+ ");
        assertEquals(4, faces.length);
        int greater = 0;
        for (String face : faces) if (Integer.parseInt(face) > 3) greater++;
        // The total is the number of faces above 3, e.g. 5, 2, 4, 1 give 2.
        assertEquals(greater, Integer.parseInt(text(result, R.id.resultView)));
    }

    @Test
    public void dropLowestStrikesOneFaceAndDiscardResets() {
        click(R.id.d6Button);
        click(R.id.d6Button);
        click(R.id.d6Button);
        // Operator position 0 with DROP_LOWEST; the struck face reaches the result field as
        // exactly one strikethrough span.
        applyFunction(DiceFunction.DROP_LOWEST, 0, "1");
        click(R.id.rollButton);
        Spanned breakdown = ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.resultText)).getText();
        assertEquals(1, breakdown.getSpans(0, breakdown.length(), StrikethroughSpan.class).length);

        // Discard in the functions dialog puts the roller's function back to NONE.
        click(R.id.settingsDiceButton);
        click(ShadowDialog.getLatestDialog(), R.id.discardDiceButton);
        assertEquals(DiceFunction.NONE, Memory.getInstance().getDiceRoller().getFunctionType());
    }

    @Test
    public void functionsDialogChecksThePadAndTheValue() {
        click(R.id.settingsDiceButton);
        assertEquals("Select minimum 1 die!", ShadowToast.getTextOfLatestToast());

        click(R.id.d10Button);
        // An empty value keeps the dialog open and shows a toast, with the operator spinner still
        // visible.
        Dialog dialog = applyFunction(DiceFunction.REROLL_IF, MathOperator.EQUAL_TO, "");
        assertEquals("Before to continue, choose a value!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.operatorSpinner).getVisibility());
    }

    @Test
    public void saveAddsThePadToTheSavedListStoresItAndEmptiesThePad() {
        click(R.id.d20Button);
        click(R.id.saveButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The save dialog shows the pad's expression, and an empty name is refused with a toast.
        assertEquals("1d20 ", text(dialog, R.id.diceListText));
        click(dialog, R.id.confirmDiceButton);
        assertEquals("Name cannot be empty!", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.diceNameText, "Attack");
        click(dialog, R.id.confirmDiceButton);

        assertEquals(1, Memory.getInstance().getDices().size());
        assertEquals("Attack", rowText(savedRow(0), 0));
        assertEquals("1d20 ", rowText(savedRow(0), 1));
        // Saving adds one row, writes the list as JSON with a "Name" key into DICES_JSON and
        // empties the pad.
        assertTrue(Memory.getInstance().loadPreference(activity, "DICES_JSON").contains("\"Name\":\"Attack\""));
        assertEquals("", expression());

        click(R.id.d4Button);
        click(R.id.saveButton);
        // Remove on a new pad closes the dialog without saving, so the count stays at 1.
        click(ShadowDialog.getLatestDialog(), R.id.removeDiceButton);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, Memory.getInstance().getDices().size());
    }

    @Test
    public void customDieSavesNamedFacesAndRejectsBadCounts() {
        click(R.id.dSpecialButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.diceNameText, "Coin");
        // An empty, zero or non-numeric face count is refused with the same toast.
        for (String bad : new String[] {"", "0", "x"}) {
            type(dialog, R.id.diceFacesText, bad);
            click(dialog, R.id.confirmDiceButton);
            assertEquals("Number of faces not valid!", ShadowToast.getTextOfLatestToast());
        }
        type(dialog, R.id.diceFacesText, "2");
        LinearLayout faces = (LinearLayout) dialog.findViewById(R.id.facesListLayout);
        // A count of 2 builds two face inputs; only the second is named.
        assertEquals(2, faces.getChildCount());
        ((TextInputLayout) faces.getChildAt(1)).getEditText().setText("Tails");
        // The name is checked after the faces, so clearing it brings back the empty-name toast.
        type(dialog, R.id.diceNameText, "");
        click(dialog, R.id.confirmDiceButton);
        assertEquals("Name cannot be empty!", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.diceNameText, "Coin");
        click(dialog, R.id.confirmDiceButton);

        Dice coin = Memory.getInstance().getDices().get(0);
        assertEquals("Coin", coin.getName());
        // An unnamed face is stored as its index counted from 0, so the first face becomes "0";
        // the three-face die below also rolls only "0", "1" or "2".
        assertEquals(Arrays.asList("0", "Tails"), coin.getNameFaces());
        assertEquals("Coin", rowText(savedRow(0), 0));
    }

    @Test
    public void savedRowsCutLongExpressionsAndRollTheirDie() {
        for (int id : new int[] {R.id.d100Button, R.id.d20Button, R.id.d12Button, R.id.d10Button, R.id.d8Button}) click(id);
        save("Everything");
        // A saved row shows the first three terms of a long expression and then "...".
        assertEquals("1d100  + 1d20  + 1d12  + ...", rowText(savedRow(0), 1));

        click(R.id.dSpecialButton);
        Dialog custom = ShadowDialog.getLatestDialog();
        type(custom, R.id.diceFacesText, "3");
        type(custom, R.id.diceNameText, "Mood");
        click(custom, R.id.confirmDiceButton);

        // Rolling saved row 1, the three-face die, shows the face name as the result and adds one
        // history entry; saving the first pad added none.
        savedRow(1).getChildAt(2).performClick();
        idle();
        String face = text(ShadowDialog.getLatestDialog(), R.id.resultView);
        assertTrue(Arrays.asList("0", "1", "2").contains(face));
        assertEquals("Total: 1", ((TextView) activity.findViewById(R.id.totalButton)).getText().toString());
        assertEquals(face, Memory.getInstance().getHistory().get(0).getLastRes());
    }

    @Test
    public void editRenamesOrRemovesASavedDieAndStoresIt() {
        click(R.id.d6Button);
        save("Old");
        click(R.id.d8Button);
        save("Other");
        // After the restart the saved dice come from the preferences, and a d4 on the pad must not
        // leak into the edit dialog.
        restart();
        click(R.id.d4Button);
        savedRow(0).getChildAt(1).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Old", text(dialog, R.id.diceNameText));
        // Edit shows the saved die's own name and expression, not the pad's.
        assertEquals("1d6 ", text(dialog, R.id.diceListText));
        type(dialog, R.id.diceNameText, "New");
        click(dialog, R.id.confirmDiceButton);
        assertEquals("New", rowText(savedRow(0), 0));
        // Confirming a rename updates row 0, empties the pad and stores the new name.
        assertEquals("", expression());
        assertTrue(Memory.getInstance().loadPreference(activity, "DICES_JSON").contains("\"Name\":\"New\""));

        savedRow(0).getChildAt(1).performClick();
        idle();
        // Remove in the edit dialog drops that die, moves "Other" up to row 0 and removes the name
        // from the stored JSON.
        click(ShadowDialog.getLatestDialog(), R.id.removeDiceButton);
        assertEquals(1, Memory.getInstance().getDices().size());
        assertEquals("Other", rowText(savedRow(0), 0));
        assertFalse(Memory.getInstance().loadPreference(activity, "DICES_JSON").contains("New"));
    }

    @Test
    public void savedDiceComeBackOnceEachWithTheirFunctionAfterARestart() {
        click(R.id.d6Button);
        click(R.id.d6Button);
        // REROLL_IF with LESS_THAN 2 is saved together with the dice.
        applyFunction(DiceFunction.REROLL_IF, MathOperator.LESS_THAN, "2");
        save("Reroll ones");
        restart();
        // One die after the restart shows it was loaded once and not added to an existing copy.
        assertEquals(1, Memory.getInstance().getDices().size());
        Dice kept = Memory.getInstance().getDices().get(0);
        assertEquals("Reroll ones", kept.getName());
        // toString appends the function in brackets after the expression.
        assertEquals("2d6  [Re-Roll if < 2]", kept.toString());
        assertEquals(DiceFunction.REROLL_IF, kept.getFunctionType());
        assertEquals(MathOperator.LESS_THAN, kept.getOperator());
        assertEquals(2, kept.getInput());
        // The saved layout holds two children for one die: its row and the child after it.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.savedDicesLayout)).getChildCount());
    }
}
