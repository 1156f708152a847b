/*
 * Generates 500 scrambles and checks that each has 22 moves, each a face letter with an optional
 * prime or 2, and no move on the face of either of the two moves before it.
 */
package com.obtatix.speedcubetimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SCTScrambleTest {

    @Test
    public void noMoveTurnsTheFaceOfEitherOfTheTwoBeforeIt() {
        SCTScramble scramble = new SCTScramble();
        for (int n = 0; n < 500; n++) {
            String[] moves = scramble.acakScramble().trim().split(" ");
            assertEquals(22, moves.length);
            for (int i = 0; i < moves.length; i++) {
                assertTrue(moves[i], moves[i].matches("[RLUDFB]['2]?"));
                // back <= i stops the first two moves from looking before index 0.
                for (int back = 1; back <= 2 && back <= i; back++) {
                    assertNotEquals(String.join(" ", moves), moves[i - back].charAt(0), moves[i].charAt(0));
                }
            }
        }
    }
}
