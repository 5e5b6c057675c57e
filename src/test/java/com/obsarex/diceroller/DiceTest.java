/*
 * Checks Dice.doRoll for each function type by parsing the breakdown text a roll returns and
 * recomputing its total from it. The dice helper builds a Dice from a count of d6 entries, a
 * bonus, a function, an operator and an input, and total and text read the two slots of the list a
 * roll returns. The faces helper turns a breakdown into plain numbers, and meets applies one
 * comparison operator to a face. Tests whose outcome depends on chance repeat a roll 20 times to
 * see more outcomes.
 */
package com.obsarex.diceroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The rules of Dice.doRoll, checked on what each roll reports, whatever the faces are. */
public class DiceTest {
    /**
     * Matches one struck face: digits inside del tags, with optional square brackets, capturing
     * the digits, so "<del>[4]</del>" yields "4".
     */
    static final Pattern STRUCK = Pattern.compile("<del>\\[?(\\d+)\\]?</del>");

    /**
     * Each getD6().add(1) adds one entry to the d6 list, and the tests below read one face per
     * entry, so 30 entries give 30 faces.
     */
    static Dice dice(int sixes, int bonus, int function, int operator, int input) {
        Dice dice = new Dice();
        for (int i = 0; i < sixes; i++) dice.getD6().add(1);
        dice.setBonus(bonus);
        dice.setFunctionType(function);
        dice.setOperator(operator);
        dice.setInput(input);
        return dice;
    }

    /**
     * The list is raw, so both slots are cast: slot 0 holds the Integer total and slot 1 the
     * breakdown String.
     */
    static int total(ArrayList roll) {
        return (Integer) roll.get(0);
    }

    static String text(ArrayList roll) {
        return (String) roll.get(1);
    }

    /**
     * Removes del tags and square brackets, then splits on a space, a sign and a space, so "3 +
     * <del>1</del> + 5 - 2" gives [3, 1, 5, 2]; signs are lost, so a bonus comes back as a
     * positive last element that callers strip or skip.
     */
    static int[] faces(String text) {
        String[] parts = text.replaceAll("</?del>|[\\[\\]]", "").split(" [+-] ");
        int[] faces = new int[parts.length];
        for (int i = 0; i < parts.length; i++) faces[i] = Integer.parseInt(parts[i].trim());
        return faces;
    }

    /**
     * The default branch answers LESS_THAN; callers pass only operators from EQUAL_TO through
     * LESS_THAN.
     */
    static boolean meets(int face, int operator, int value) {
        switch (operator) {
            case MathOperator.EQUAL_TO: return face == value;
            case MathOperator.NOT_EQUAL_TO: return face != value;
            case MathOperator.GREATER_THAN: return face > value;
            default: return face < value;
        }
    }

    @Test
    public void dropHighestAndLowestStrikeOneExtremeFace() {
        // Four d6 with a bonus of -2 and an input of 1; exactly one face must be struck and the
        // text must end with " - 2".
        for (int function : new int[] {DiceFunction.DROP_HIGHEST, DiceFunction.DROP_LOWEST}) {
            for (int n = 0; n < 20; n++) {
                ArrayList roll = dice(4, -2, function, MathOperator.NONE, 1).doRoll();
                Matcher struck = STRUCK.matcher(text(roll));
                assertTrue(struck.find());
                int dropped = Integer.parseInt(struck.group(1));
                // A second find failing proves no more than one face is struck.
                assertTrue(!struck.find() && text(roll).endsWith(" - 2"));
                // Cutting the last four characters removes " - 2", so the faces still include the
                // struck one; starting the sum at -dropped - 2 cancels it, e.g. 5, 3, struck 1 and
                // 4 give -3 + 13 = 10 = 12 - 2.
                int[] all = faces(text(roll).substring(0, text(roll).length() - 4));
                int sum = -dropped - 2;
                for (int face : all) {
                    sum += face;
                    // Comparisons allow ties, since any one of several equal extreme faces may be
                    // the one struck.
                    assertTrue(function == DiceFunction.DROP_HIGHEST ? face <= dropped : face >= dropped);
                }
                assertEquals(sum, total(roll));
            }
        }
    }

    @Test
    public void advantageAndDisadvantageKeepOneOfTwoRolls() {
        // Matches two bracketed rolls separated by a space, each optionally wrapped in del tags;
        // groups 2 and 5 hold each roll's own breakdown, and the lazy class stops at the first
        // closing bracket.
        Pattern two = Pattern.compile("\\[(<del>)?([^\\]]*?)(</del>)?\\] \\[(<del>)?([^\\]]*?)(</del>)?\\]");
        for (int function : new int[] {DiceFunction.ADVANTAGE, DiceFunction.DISADVANTAGE}) {
            for (int n = 0; n < 20; n++) {
                ArrayList roll = dice(2, 3, function, MathOperator.NONE, 0).doRoll();
                Matcher m = two.matcher(text(roll));
                assertTrue(text(roll), m.matches());
                int first = 0, second = 0; // each text ends with its "+ 3"
                for (int face : faces(m.group(2))) first += face;
                for (int face : faces(m.group(5))) second += face;
                boolean firstKept = m.group(1) == null;
                // Exactly one of the two rolls must be struck: the first is kept precisely when
                // the second carries a del tag.
                assertTrue(firstKept != (m.group(4) == null));
                int kept = firstKept ? first : second;
                int other = firstKept ? second : first;
                // Advantage keeps the larger sum and disadvantage the smaller, with ties passing
                // either way.
                assertTrue(function == DiceFunction.ADVANTAGE ? kept >= other : kept <= other);
                assertEquals(kept, total(roll));
            }
        }
    }

    @Test
    public void reRollReplacesEachFaceThatMeetsTheCondition() {
        // For each operator, 30 d6 are rolled with a re-roll condition against 3 and no bonus.
        for (int operator = MathOperator.EQUAL_TO; operator <= MathOperator.LESS_THAN; operator++) {
            ArrayList roll = dice(30, 0, DiceFunction.REROLL_IF, operator, 3).doRoll();
            String[] parts = text(roll).split(" \\+ ");
            int sum = 0;
            boolean afterStrike = false;
            for (String part : parts) {
                Matcher struck = STRUCK.matcher(part);
                if (struck.matches()) {
                    // A struck face must meet the condition that caused its re-roll.
                    assertTrue(part, meets(Integer.parseInt(struck.group(1)), operator, 3));
                    afterStrike = true;
                } else {
                    int face = Integer.parseInt(part);
                    // An unstruck face right after a struck one is its replacement and may meet
                    // the condition again, as it is not re-rolled a second time; any other face
                    // must not meet it.
                    assertTrue(afterStrike || !meets(face, operator, 3));
                    sum += face;
                    afterStrike = false;
                }
            }
            assertEquals(sum, total(roll));
        }
        // Every face differs from 0, so all 100 are re-rolled in one go; as with first faces, about
        // one neighbour in six matches.
        String[] kept = text(dice(100, 0, DiceFunction.REROLL_IF, MathOperator.NOT_EQUAL_TO, 0).doRoll())
                .replaceAll("<del>\\[\\d+\\]</del> \\+ ", "").split(" \\+ ");
        // With independent faces about 99 / 6, roughly 16, neighbouring pairs are equal, so the
        // bound of 50 is broken only when replacements follow each other far more often than
        // chance.
        int same = 0;
        for (int i = 1; i < 100; i++) if (kept[i].equals(kept[i - 1])) same++;
        assertTrue("" + same, same < 50);
    }

    @Test
    public void countDiceCountsTheFacesThatMeetTheCondition() {
        // COUNT_DICE with a bonus of 5: the text ends with " + 5", but the total counts the faces
        // that meet the condition and leaves the bonus out.
        for (int operator = MathOperator.EQUAL_TO; operator <= MathOperator.LESS_THAN; operator++) {
            ArrayList roll = dice(30, 5, DiceFunction.COUNT_DICE, operator, 3).doRoll();
            assertTrue(text(roll).endsWith(" + 5"));
            int[] all = faces(text(roll));
            int count = 0;
            // The loop stops before the last element, which is the bonus, e.g. faces 4, 2, 6 with
            // GREATER_THAN 3 count 2.
            for (int i = 0; i < all.length - 1; i++) if (meets(all[i], operator, 3)) count++;
            assertEquals(30, all.length - 1);
            assertEquals(count, total(roll));
        }
    }

    @Test
    public void namedFacesGiveMinusOneAndAFaceAndGoToTheHistory() {
        // A die with two named faces and no numeric dice; a total of -1 marks a named result and
        // the text is the face name itself.
        Dice coin = new Dice();
        coin.setName("Coin");
        coin.setNameFaces(new ArrayList<String>(Arrays.asList("Heads", "Tails")));
        ArrayList roll = coin.doRoll();
        assertEquals(-1, total(roll));
        assertTrue(coin.getNameFaces().contains(text(roll)));
        // Reads slot 0 of the shared Memory history, which the history page tests show holds the
        // newest roll.
        Dice entry = Memory.getInstance().getHistory().get(0);
        assertEquals("Coin", entry.getName());
        assertEquals(text(roll), entry.getLastRes());
    }
}
