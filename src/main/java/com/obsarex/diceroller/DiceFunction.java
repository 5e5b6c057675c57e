/*
 * Integer codes for how a roll is modified: NONE is -1 and the other six run from 0 to 5.
 */
package com.obsarex.diceroller;

public class DiceFunction {
    public static final int NONE = -1;
    public static final int DROP_HIGHEST = 0;
    public static final int DROP_LOWEST = 1;
    public static final int ADVANTAGE = 2;
    public static final int DISADVANTAGE = 3;
    public static final int REROLL_IF = 4;
    public static final int COUNT_DICE = 5;
}
