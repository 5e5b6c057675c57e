/*
 * Integer codes for comparison operators: NONE is -1 and the other four run from 0 to 3.
 */
package com.obsarex.diceroller;

public class MathOperator {
    public static final int NONE = -1;
    public static final int EQUAL_TO = 0;
    public static final int NOT_EQUAL_TO = 1;
    public static final int GREATER_THAN = 2;
    public static final int LESS_THAN = 3;
}
