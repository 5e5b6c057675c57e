/*
 * Round-trips two dice through Memory's JSON string: a counting pool of d6, d100 and d2 whose name
 * holds quotes and a backslash, and a coin whose named faces include a quoted one. toString
 * equality covers the dice counts and function text, and the getters cover function, operator and
 * input.
 */
package com.obsarex.diceroller;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest {

    @Test
    public void dicesRoundTripThroughTheirJson() {
        Dice attack = DiceTest.dice(2, -1, DiceFunction.COUNT_DICE, MathOperator.NOT_EQUAL_TO, 4);
        attack.setName("Attack \"2\" \\");
        attack.getD100().add(1);
        attack.getD2().add(1);
        Dice coin = new Dice();
        coin.setName("Coin");
        coin.setNameFaces(new ArrayList<String>(Arrays.asList("Heads", "\"Tails\"")));
        Memory memory = Memory.getInstance();
        String json = memory.dicesToString(new ArrayList<Dice>(Arrays.asList(attack, coin)));

        // Emptying the list first means the size of 2 counts only what stringToDices read back
        // from the string.
        memory.setDices(new ArrayList<Dice>());
        memory.stringToDices(json);
        assertEquals(2, memory.getDices().size());
        Dice back = memory.getDices().get(0);
        assertEquals("Attack \"2\" \\", back.getName());
        assertEquals(attack.toString(), back.toString());
        assertEquals(DiceFunction.COUNT_DICE, back.getFunctionType());
        assertEquals(MathOperator.NOT_EQUAL_TO, back.getOperator());
        assertEquals(4, back.getInput());
        assertEquals(Arrays.asList("Heads", "\"Tails\""), memory.getDices().get(1).getNameFaces());
        // An empty list serialises to "[]".
        assertEquals("[]", memory.dicesToString(new ArrayList<Dice>()));
    }
}
