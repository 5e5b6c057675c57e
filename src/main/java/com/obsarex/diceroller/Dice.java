/*
 * Models one configurable roll: a count of dice for each of eight side counts, a bonus, and an
 * optional special mode, or instead a list of named faces from which one is drawn. Callers fill
 * the per-size lists through the getters and setters, choose a mode with functionType, operator
 * and input, and then call doRoll. doRoll sends plain, advantage and disadvantage rolls to
 * effectiveRoll, and the other modes to their own helper. Each helper returns the shown text and
 * the total as strings, and doRoll turns them into an Integer and String pair. Every call to
 * doRoll also stores a snapshot from getCopy at the front of the shared Memory history, and
 * toString renders the setup as dice notation.
 */
package com.obsarex.diceroller;

import java.util.ArrayList;
import java.util.Random;

public class Dice {

    /**
     * Public side counts for the eight die kinds. They are static and not final, and the rolling
     * methods in this class use literal sizes rather than reading them.
     */
    public static int D2 = 2;
    public static int D4 = 4;
    public static int D6 = 6;
    public static int D8 = 8;
    public static int D10 = 10;
    public static int D12 = 12;
    public static int D20 = 20;
    public static int D100 = 100;
    /**
     * Only the size of each list is read in this class, and it is the number of dice of that kind.
     * Elements are never inspected, so any object added counts as one die. For example, three
     * entries in d6 roll three six-sided dice.
     */
    private ArrayList d2 = new ArrayList();
    private ArrayList d4 = new ArrayList();
    private ArrayList d6 = new ArrayList();
    private ArrayList d8 = new ArrayList();
    private ArrayList d10 = new ArrayList();
    private ArrayList d12 = new ArrayList();
    private ArrayList d20 = new ArrayList();
    private ArrayList d100 = new ArrayList();
    /**
     * When this list is non-empty, doRoll draws one element and ignores the die lists, bonus and
     * mode. Each element becomes text through string concatenation.
     */
    private ArrayList nameFaces = new ArrayList();
    /**
     * A flat modifier that may be negative. It is added to the total in the summing modes but is
     * only displayed in the counting mode.
     */
    private int bonus = 0;
    private String name = "";
    /**
     * A DiceFunction code; NONE is a plain roll.
     */
    private int functionType = DiceFunction.NONE;
    /**
     * A MathOperator code, tested against input by the re-roll and count modes. The default NONE
     * matches no condition.
     */
    private int operator = MathOperator.NONE;
    /**
     * The threshold that each single die face is compared against with operator. It is not
     * compared against the total.
     */
    private int input = 0;
    /**
     * Stays null until the first doRoll or an explicit setLastRes.
     */
    private String lastRes;

    /**
     * Returns the live list and not a copy, so adding to or removing from it changes how many d2
     * dice the next roll uses. The other die getters behave the same way.
     */
    public ArrayList getD2() {
        return d2;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list affect this
     * Dice. The other list setters do the same.
     */
    public void setD2(ArrayList d2) {
        this.d2 = d2;
    }

    public ArrayList getD4() {
        return d4;
    }

    public void setD4(ArrayList d4) {
        this.d4 = d4;
    }

    public ArrayList getD6() {
        return d6;
    }

    public void setD6(ArrayList d6) {
        this.d6 = d6;
    }

    public ArrayList getD8() {
        return d8;
    }

    public void setD8(ArrayList d8) {
        this.d8 = d8;
    }

    public ArrayList getD10() {
        return d10;
    }

    public void setD10(ArrayList d10) {
        this.d10 = d10;
    }

    public ArrayList getD12() {
        return d12;
    }

    public void setD12(ArrayList d12) {
        this.d12 = d12;
    }

    public ArrayList getD20() {
        return d20;
    }

    public void setD20(ArrayList d20) {
        this.d20 = d20;
    }

    public ArrayList getD100() {
        return d100;
    }

    public void setD100(ArrayList d100) {
        this.d100 = d100;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    /**
     * Steps the bonus by exactly one, with no lower or upper bound. removeBonus mirrors this and
     * can drive the bonus negative.
     */
    public void addBonus() {
        this.bonus = this.bonus + 1;
    }

    public void removeBonus() {
        this.bonus = this.bonus - 1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList getNameFaces() {
        return nameFaces;
    }

    public void setNameFaces(ArrayList nameFaces) {
        this.nameFaces = nameFaces;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getInput() {
        return input;
    }

    public void setInput(int input) {
        this.input = input;
    }

    @Override
    public String toString() {
        // Lists die kinds from largest to smallest, which is the reverse of the order in which the
        // roll helpers roll them. Before each part it writes " + " only when something has already
        // been written, so empty kinds leave no stray separators.
        String toString = "";
        if (d100.size() != 0) {
            if (toString.equals("")) {
                // Each die part keeps a trailing space. For example, 2 d20 and 1 d6 with bonus -1
                // trace to "2d20 ", then "2d20  + 1d6 ", then "2d20  + 1d6  - 1".
                toString = toString + d100.size() + "d100 ";
            } else {
                toString = toString + " + " + d100.size() + "d100 ";
            }
        }
        if (d20.size() != 0) {
            if (toString.equals("")) {
                toString = toString + d20.size() + "d20 ";
            } else {
                toString = toString + " + " + d20.size() + "d20 ";
            }
        }
        if (d12.size() != 0) {
            if (toString.equals("")) {
                toString = toString + d12.size() + "d12 ";
            } else {
                toString = toString + " + " + d12.size() + "d12 ";
            }
        }
        if (d10.size() != 0) {
            if (toString.equals("")) {
                toString = toString + d10.size() + "d10 ";
            } else {
                toString = toString + " + " + d10.size() + "d10 ";
            }
        }
        if (d8.size() != 0) {
            if (toString.equals("")) {
                toString = toString + d8.size() + "d8 ";
            } else {
                toString = toString + " + " + d8.size() + "d8 ";
            }
        }
        if (d6.size() != 0) {
            if (toString.equals("")) {
                toString = toString + d6.size() + "d6 ";
            } else {
                toString = toString + " + " + d6.size() + "d6 ";
            }
        }
        if (d4.size() != 0) {
            if (toString.equals("")) {
                toString = toString + d4.size() + "d4 ";
            } else {
                toString = toString + " + " + d4.size() + "d4 ";
            }
        }
        if (d2.size() != 0) {
            if (toString.equals("")) {
                // The d2 part is the only one written without a trailing space.
                toString = toString + d2.size() + "d2";
            } else {
                toString = toString + " + " + d2.size() + "d2";
            }
        }
        // A zero bonus is omitted. A positive bonus is joined with " + ". A negative bonus shown
        // alone keeps its own minus sign, such as "-3", and after dice it is written as " - " plus
        // its absolute value.
        if (bonus > 0) {
            if (toString.equals("")) {
                toString = toString + bonus;
            } else {
                toString = toString + " + " + bonus;
            }
        } else {
            if (bonus < 0) {
                if (toString.equals("")) {
                    toString = toString + bonus;
                } else {
                    toString = toString + " - " + Math.abs(bonus);
                }
            }
        }
        // Only the re-roll mode adds a suffix, for example "1d20  [Re-Roll if < 3]". The count,
        // drop, advantage and disadvantage modes render as the plain formula.
        if (functionType == DiceFunction.REROLL_IF) {
            String symbol = "";
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    symbol = "=";
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    symbol = "\u2260";
                    break;
                case MathOperator.GREATER_THAN:
                    symbol = ">";
                    break;
                case MathOperator.LESS_THAN:
                    symbol = "<";
                    break;
                // An operator outside the four known codes leaves symbol empty, so the suffix
                // reads like "[Re-Roll if  4]".
                default:
                    break;
            }
            toString = toString + " [Re-Roll if " + symbol + " " + input + "]";
        }
        return toString;
    }

    // Returns [total, text]; total is -1 for named faces. The roll is also stored in the history.
    public ArrayList doRoll() {
        // If functionType matches none of the switch cases, these starting values of "" and 0 are
        // what doRoll returns, and that result is still recorded in the history.
        String resString = "";
        int resInt = 0;
        // Named faces take priority over any dice in the lists. The dice are used only when no
        // named faces are set.
        if (nameFaces.size() == 0) {
            // -1 plain, 0 drop highest, 1 drop lowest, 2 best of two, 3 worst of two, 4 re-roll if, 5 count matches
            switch (functionType) {
                // Every numeric helper returns its text at index 0 and its total as a decimal
                // string at index 1. The total is parsed back into an int here.
                case DiceFunction.NONE:
                    ArrayList<String> resArray = effectiveRoll();
                    resString = resArray.get(0);
                    resInt = Integer.parseInt(resArray.get(1));
                    break;
                // The drop helpers strike one face through with del tags in the text and leave it
                // out of the total.
                case DiceFunction.DROP_LOWEST:
                    resArray = effectiveRollDropLowest();
                    resString = resArray.get(0);
                    resInt = Integer.parseInt(resArray.get(1));
                    break;
                case DiceFunction.DROP_HIGHEST:
                    resArray = effectiveRollDropHighest();
                    resString = resArray.get(0);
                    resInt = Integer.parseInt(resArray.get(1));
                    break;
                // Rolls the whole set twice, with the bonus applied to each roll, and keeps the
                // higher total. The >= comparison means a tie keeps the first roll. For example,
                // totals of 12 and 9 give "[first] [<del>second</del>]" and 12.
                case DiceFunction.ADVANTAGE:
                    ArrayList<String> resONE = effectiveRoll();
                    ArrayList<String> resTWO = effectiveRoll();
                    if (Integer.parseInt(resONE.get(1)) >= Integer.parseInt(resTWO.get(1))) {
                        resString = "[" + resONE.get(0) + "] [<del>" + resTWO.get(0) + "</del>]";
                        resInt = Integer.parseInt(resONE.get(1));
                    } else {
                        resString = "[<del>" + resONE.get(0) + "</del>] [" + resTWO.get(0) + "]";
                        resInt = Integer.parseInt(resTWO.get(1));
                    }
                    break;
                // The mirror of the advantage case: it keeps the lower total, and the <=
                // comparison means a tie again keeps the first roll. Both rolls go into the text,
                // but only the kept one's total is returned.
                case DiceFunction.DISADVANTAGE:
                    resONE = effectiveRoll();
                    resTWO = effectiveRoll();
                    if (Integer.parseInt(resONE.get(1)) <= Integer.parseInt(resTWO.get(1))) {
                        resString = "[" + resONE.get(0) + "] [<del>" + resTWO.get(0) + "</del>]";
                        resInt = Integer.parseInt(resONE.get(1));
                    } else {
                        resString = "[<del>" + resONE.get(0) + "</del>] [" + resTWO.get(0) + "]";
                        resInt = Integer.parseInt(resTWO.get(1));
                    }
                    break;
                // The stored operator and input are passed in as arguments. The helpers therefore
                // compare against these values as they are at the time of the roll.
                case DiceFunction.REROLL_IF:
                    resArray = effectiveRollIf(getOperator(), getInput());
                    resString = resArray.get(0);
                    resInt = Integer.parseInt(resArray.get(1));
                    break;
                // In this mode the returned number is the count of matching dice, not a sum. The
                // count excludes the bonus.
                case DiceFunction.COUNT_DICE:
                    resArray = effectiveRollWithCount(getOperator(), getInput());
                    resString = resArray.get(0);
                    resInt = Integer.parseInt(resArray.get(1));
                    break;
            }

        } else {
            // A named-face roll reports -1 as its total; callers tell it apart by its faces.
            Random r = new Random();
            // nextInt(size) yields an index from 0 to size - 1, so each named face is equally
            // likely. With 4 faces, the index is one of 0, 1, 2 or 3.
            int resAux = r.nextInt(nameFaces.size());
            resString = nameFaces.get(resAux) + "";
            resInt = -1;
        }

        // The list is raw: index 0 holds an Integer and index 1 holds a String. This is the
        // reverse of the helpers' order, where the text comes first.
        ArrayList res = new ArrayList();
        res.add(resInt);
        res.add(resString);
        // A named-face roll keeps the face text in lastRes. Any other roll stores its total as a
        // number, even -1.
        if (nameFaces.size() != 0) {
            lastRes = resString;
        } else {
            lastRes = resInt + "";
        }
        // The history is kept newest first by inserting at index 0. getCopy runs only after
        // lastRes is assigned, so the snapshot carries this roll's result, and it is a snapshot
        // rather than this object, so later edits do not alter it. Every doRoll adds exactly one
        // entry, including advantage rolls that roll twice.
        Memory.getInstance().getHistory().add(0, getCopy());
        return res;
    }

    public String getLastRes() {
        return lastRes;
    }

    public void setLastRes(String lastRes) {
        this.lastRes = lastRes;
    }

    /**
     * The die lists are copied, so later changes to this Dice don't show in entries already
     * stored in the history. nameFaces is not passed on, so the copy keeps its own empty list.
     */
    public Dice getCopy() {
        Dice d = new Dice();
        d.setName(this.getName());
        d.setBonus(this.getBonus());
        // lastRes is copied along with the setup, so each history entry shows the result of the
        // roll that created it.
        d.setLastRes(this.getLastRes());
        d.setD2(new ArrayList(this.getD2()));
        d.setD4(new ArrayList(this.getD4()));
        d.setD6(new ArrayList(this.getD6()));
        d.setD8(new ArrayList(this.getD8()));
        d.setD10(new ArrayList(this.getD10()));
        d.setD12(new ArrayList(this.getD12()));
        d.setD20(new ArrayList(this.getD20()));
        d.setD100(new ArrayList(this.getD100()));
        d.setFunctionType(this.getFunctionType());
        d.setOperator(this.getOperator());
        d.setInput(this.getInput());
        return d;
    }

    /**
     * Rolls each die once, building text like "3 + 5 + " alongside a running sum, and then settles
     * the trailing separator according to the sign of the bonus.
     */
    private ArrayList effectiveRoll() {
        String resString = "";
        int resInt = 0;
        // Dice are rolled and written in ascending die size from d2 to d100, so the text order
        // differs from the order toString uses.
        for (int i = 0; i < d2.size(); i++) {
            Random r = new Random();
            // nextInt(n) gives 0 to n - 1, and adding 1 gives a face from 1 to n. Here that is 1
            // or 2.
            int resAux = r.nextInt(2) + 1;
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d4.size(); i++) {
            int resAux = new Random().nextInt(4) + 1;
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d6.size(); i++) {
            int resAux = new Random().nextInt(6) + 1;
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d8.size(); i++) {
            int resAux = new Random().nextInt(8) + 1;
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d10.size(); i++) {
            int resAux = new Random().nextInt(10) + 1;
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d12.size(); i++) {
            int resAux = new Random().nextInt(12) + 1;
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d20.size(); i++) {
            int resAux = new Random().nextInt(20) + 1;
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d100.size(); i++) {
            int resAux = new Random().nextInt(100) + 1;
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        // Cutting the last three characters removes the trailing " + ". With no dice at all and a
        // bonus of zero or less, the string is empty and substring is given an end of -3, which
        // throws StringIndexOutOfBoundsException. At least one die is therefore needed in that
        // case.
        if (bonus == 0) {
            resString = resString.substring(0, resString.length() - 3);
        } else {
            if (bonus < 0) {
                resString = resString.substring(0, resString.length() - 3);
                resString = resString + " - " + Math.abs(bonus);
                resInt = resInt + bonus;
            } else {
                // A positive bonus reuses the dangling " + " as its separator. Rolls of 3 and 5
                // with bonus 2 give "3 + 5 + 2" and 10, while bonus -2 gives "3 + 5 - 2" and 6.
                resString = resString + bonus;
                resInt = resInt + bonus;
            }
        }

        // Returned as text first, then the total converted to a string, which doRoll parses back
        // into an int.
        ArrayList aRes = new ArrayList();
        aRes.add(resString);
        aRes.add(resInt + "");
        return aRes;
    }

    // Counts the dice that meet the condition; the bonus is only shown, not counted.
    private ArrayList effectiveRollWithCount(int operator, int value) {
        // Each die adds one to resInt when its face meets the condition. For example, 3d6 rolling
        // 2, 5 and 6 with GREATER_THAN and 4 gives "2 + 5 + 6" and a count of 2.
        String resString = "";
        int resInt = 0;
        for (int i = 0; i < d2.size(); i++) {
            int resAux = new Random().nextInt(2) + 1;
            resString = resString + resAux + " + ";
            // An unknown operator, including the default NONE, reaches default and counts nothing,
            // so the result is 0.
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        resInt++;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        resInt++;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        resInt++;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        resInt++;
                    }
                    break;
                default:
                    break;
            }
        }
        for (int i = 0; i < d4.size(); i++) {
            int resAux = new Random().nextInt(4) + 1;
            resString = resString + resAux + " + ";
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        resInt++;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        resInt++;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        resInt++;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        resInt++;
                    }
                    break;
                default:
                    break;
            }
        }
        for (int i = 0; i < d6.size(); i++) {
            int resAux = new Random().nextInt(6) + 1;
            resString = resString + resAux + " + ";
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        resInt++;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        resInt++;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        resInt++;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        resInt++;
                    }
                    break;
                default:
                    break;
            }
        }
        for (int i = 0; i < d8.size(); i++) {
            int resAux = new Random().nextInt(8) + 1;
            resString = resString + resAux + " + ";
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        resInt++;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        resInt++;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        resInt++;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        resInt++;
                    }
                    break;
                default:
                    break;
            }
        }
        for (int i = 0; i < d10.size(); i++) {
            int resAux = new Random().nextInt(10) + 1;
            resString = resString + resAux + " + ";
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        resInt++;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        resInt++;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        resInt++;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        resInt++;
                    }
                    break;
                default:
                    break;
            }
        }
        for (int i = 0; i < d12.size(); i++) {
            int resAux = new Random().nextInt(12) + 1;
            resString = resString + resAux + " + ";
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        resInt++;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        resInt++;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        resInt++;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        resInt++;
                    }
                    break;
                default:
                    break;
            }
        }
        for (int i = 0; i < d20.size(); i++) {
            int resAux = new Random().nextInt(20) + 1;
            resString = resString + resAux + " + ";
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        resInt++;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        resInt++;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        resInt++;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        resInt++;
                    }
                    break;
                default:
                    break;
            }
        }
        for (int i = 0; i < d100.size(); i++) {
            int resAux = new Random().nextInt(100) + 1;
            resString = resString + resAux + " + ";
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        resInt++;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        resInt++;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        resInt++;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        resInt++;
                    }
                    break;
                default:
                    break;
            }
        }
        // The text is trimmed exactly as in effectiveRoll, and the bonus still appears in it, but
        // resInt is left untouched. The same empty-dice rule applies: no dice and a bonus of zero
        // or less make substring throw.
        if (bonus == 0) {
            resString = resString.substring(0, resString.length() - 3);
        } else {
            if (bonus < 0) {
                resString = resString.substring(0, resString.length() - 3);
                resString = resString + " - " + Math.abs(bonus);
            } else {
                resString = resString + bonus;
            }
        }

        ArrayList aRes = new ArrayList();
        aRes.add(resString);
        aRes.add(resInt + "");
        return aRes;
    }

    /**
     * First rolls all dice into faces in ascending die size, then strikes out the single largest
     * face and sums the rest plus the bonus. The same face count and bonus rules as effectiveRoll
     * apply.
     */
    private ArrayList effectiveRollDropHighest() {
        ArrayList<Integer> faces = new ArrayList();
        String resS = "";
        int resInt = 0;
        for (int i = 0; i < d2.size(); i++) {
            int resAux = new Random().nextInt(2) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d4.size(); i++) {
            int resAux = new Random().nextInt(4) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d6.size(); i++) {
            int resAux = new Random().nextInt(6) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d8.size(); i++) {
            int resAux = new Random().nextInt(8) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d10.size(); i++) {
            int resAux = new Random().nextInt(10) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d12.size(); i++) {
            int resAux = new Random().nextInt(12) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d20.size(); i++) {
            int resAux = new Random().nextInt(20) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d100.size(); i++) {
            int resAux = new Random().nextInt(100) + 1;
            faces.add(resAux);
        }

        // Any face is at least 1, so it always beats the starting 0. The >= comparison moves
        // maxPos to the last position holding the maximum. For faces [4, 6, 6], the entry at index
        // 2 is dropped, and with no faces maxPos stays 0 and nothing is struck.
        int max = 0;
        int maxPos = 0;
        for (int j = 0; j < faces.size(); j++) {
            if (faces.get(j) >= max) {
                max = faces.get(j);
                maxPos = j;
            }
        }
        // Only one face is ever struck, even when the maximum appears several times. The struck
        // face still appears in the text but is skipped in the sum, so [4, 6, 6] gives "4 + 6 +
        // <del>6</del>" and 10.
        for (int j = 0; j < faces.size(); j++) {
            if (j == maxPos) {
                resS = resS + "<del>" + faces.get(j) + "</del> + ";
                continue;
            }
            resS = resS + faces.get(j) + " + ";
            resInt = resInt + faces.get(j);
        }
        // If the struck face is last, the final " + " removed here is the one after its closing
        // del tag.
        if (bonus == 0) {
            resS = resS.substring(0, resS.length() - 3);
        } else {
            if (bonus < 0) {
                resS = resS.substring(0, resS.length() - 3);
                resS = resS + " - " + Math.abs(bonus);
                resInt = resInt + bonus;
            } else {
                resS = resS + bonus;
                resInt = resInt + bonus;
            }
        }

        ArrayList aRes = new ArrayList();
        aRes.add(resS);
        aRes.add(resInt + "");
        return aRes;
    }

    /**
     * The mirror of effectiveRollDropHighest: it strikes out one smallest face and sums the rest
     * plus the bonus.
     */
    private ArrayList effectiveRollDropLowest() {
        ArrayList<Integer> faces = new ArrayList();
        String resS = "";
        int resInt = 0;
        for (int i = 0; i < d2.size(); i++) {
            int resAux = new Random().nextInt(2) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d4.size(); i++) {
            int resAux = new Random().nextInt(4) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d6.size(); i++) {
            int resAux = new Random().nextInt(6) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d8.size(); i++) {
            int resAux = new Random().nextInt(8) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d10.size(); i++) {
            int resAux = new Random().nextInt(10) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d12.size(); i++) {
            int resAux = new Random().nextInt(12) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d20.size(); i++) {
            int resAux = new Random().nextInt(20) + 1;
            faces.add(resAux);
        }
        for (int i = 0; i < d100.size(); i++) {
            int resAux = new Random().nextInt(100) + 1;
            faces.add(resAux);
        }

        // The starting value of 1000000 exceeds any face, whose highest is 100, so the first face
        // always replaces it. The <= comparison drops the last position holding the minimum, so
        // [1, 3, 1] drops index 2.
        int min = 1000000;
        int minPos = 0;
        for (int j = 0; j < faces.size(); j++) {
            if (faces.get(j) <= min) {
                min = faces.get(j);
                minPos = j;
            }
        }
        // As in the highest-drop case, exactly one face is excluded. [1, 3, 1] gives "1 + 3 +
        // <del>1</del>" and 4.
        for (int j = 0; j < faces.size(); j++) {
            if (j == minPos) {
                resS = resS + "<del>" + faces.get(j) + "</del> + ";
                continue;
            }
            resS = resS + faces.get(j) + " + ";
            resInt = resInt + faces.get(j);
        }
        if (bonus == 0) {
            resS = resS.substring(0, resS.length() - 3);
        } else {
            if (bonus < 0) {
                resS = resS.substring(0, resS.length() - 3);
                resS = resS + " - " + Math.abs(bonus);
                resInt = resInt + bonus;
            } else {
                resS = resS + bonus;
                resInt = resInt + bonus;
            }
        }

        ArrayList aRes = new ArrayList();
        aRes.add(resS);
        aRes.add(resInt + "");
        return aRes;
    }

    // Re-rolls each die once when it meets the condition; the discarded value is shown struck through.
    private ArrayList effectiveRollIf(int operator, int value) {
        // Each die gets at most one re-roll. The replacement face is kept even if it meets the
        // condition again, and only the replacement counts toward the total.
        String resString = "";
        int resInt = 0;
        for (int i = 0; i < d2.size(); i++) {
            Random r = new Random();
            int resAux = r.nextInt(2) + 1;
            // The condition tests the single face against value. An unknown operator re-rolls
            // nothing, so the roll behaves like effectiveRoll.
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(2) + 1;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(2) + 1;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        // The re-roll draws from the same Random r. In most branches r is first
                        // reseeded with its own next long, so the new face still comes from r's
                        // sequence.
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(2) + 1;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(2) + 1;
                    }
                    break;
                default:
                    break;
            }
            // The struck original, when there is one, is written first in brackets. For example, a
            // d20 rolling 2 under LESS_THAN 3 and then re-rolling 15 gives "<del>[2]</del> + 15"
            // and a total of 15.
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d4.size(); i++) {
            Random r = new Random();
            int resAux = r.nextInt(4) + 1;
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(4) + 1;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(4) + 1;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(4) + 1;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(4) + 1;
                    }
                    break;
                default:
                    break;
            }
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d6.size(); i++) {
            Random r = new Random();
            int resAux = r.nextInt(6) + 1;
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(6) + 1;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(6) + 1;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(6) + 1;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(6) + 1;
                    }
                    break;
                default:
                    break;
            }
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d8.size(); i++) {
            Random r = new Random();
            int resAux = r.nextInt(8) + 1;
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(8) + 1;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(8) + 1;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(8) + 1;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(8) + 1;
                    }
                    break;
                default:
                    break;
            }
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d10.size(); i++) {
            Random r = new Random();
            int resAux = r.nextInt(10) + 1;
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(10) + 1;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(10) + 1;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(10) + 1;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(10) + 1;
                    }
                    break;
                default:
                    break;
            }
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d12.size(); i++) {
            Random r = new Random();
            int resAux = r.nextInt(12) + 1;
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(12) + 1;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(12) + 1;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(12) + 1;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(12) + 1;
                    }
                    break;
                default:
                    break;
            }
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d20.size(); i++) {
            Random r = new Random();
            int resAux = r.nextInt(20) + 1;
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(20) + 1;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(20) + 1;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(20) + 1;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(20) + 1;
                    }
                    break;
                default:
                    break;
            }
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        for (int i = 0; i < d100.size(); i++) {
            Random r = new Random();
            int resAux = r.nextInt(100) + 1;
            switch (operator) {
                case MathOperator.EQUAL_TO:
                    if (resAux == value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(100) + 1;
                    }
                    break;
                case MathOperator.NOT_EQUAL_TO:
                    if (resAux != value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(100) + 1;
                    }
                    break;
                case MathOperator.GREATER_THAN:
                    if (resAux > value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(100) + 1;
                    }
                    break;
                case MathOperator.LESS_THAN:
                    if (resAux < value) {
                        r.setSeed(r.nextLong());
                        resString = resString + "<del>[" + resAux + "]</del> + ";
                        resAux = r.nextInt(100) + 1;
                    }
                    break;
                default:
                    break;
            }
            resString = resString + resAux + " + ";
            resInt = resInt + resAux;
        }
        // The same separator handling as effectiveRoll. A struck entry's " + " is never the last
        // one, because the kept face always follows it.
        if (bonus == 0) {
            resString = resString.substring(0, resString.length() - 3);
        } else {
            if (bonus < 0) {
                resString = resString.substring(0, resString.length() - 3);
                resString = resString + " - " + Math.abs(bonus);
                resInt = resInt + bonus;
            } else {
                resString = resString + bonus;
                resInt = resInt + bonus;
            }
        }

        // The text and total are returned in the same order as the other helpers, so doRoll reads
        // them the same way.
        ArrayList aRes = new ArrayList();
        aRes.add(resString);
        aRes.add(resInt + "");
        return aRes;
    }

    /**
     * Each named face adds one to this sum, so a named die with 6 faces counts as 6. Any dice left
     * in the lists are added as well, even though doRoll ignores them while named faces are set.
     */
    public int getNumberOfDice() {
        return d2.size() + d4.size() + d6.size() + d8.size() + d10.size() + d12.size() + d20.size() + d100.size() + nameFaces.size();
    }
}
