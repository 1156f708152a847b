/*
 * Builds random 22-move scramble strings from 18 face-turn tokens. A drawn token is kept only if
 * it does not turn the same face as either of the two previously kept moves; otherwise the draw is
 * repeated. lastMove and secondLastMove are instance fields and are never reset, so the first move
 * of a new scramble is checked against the end of the previous one from the same instance.
 */
package com.obtatix.speedcubetimer;

import java.util.Random;

public class SCTScramble {
    public Random random;
    /**
     * Each face takes three consecutive indices (plain, prime, double): 0–2 is R, 3–5 is L, and so
     * on up to 15–17 for B. Every token ends in a space, so the returned string has a trailing
     * space.
     */
    private static final String[] words = new String[]{ "R " , "R' " , "R2 " ,"L " , "L' " , "L2 " , "U " , "U' " , "U2 " , "D " , "D' " , "D2 " , "F " , "F' " , "F2 " , "B " , "B' " , "B2 " };
    public int randint;
    public StringBuilder sb;
    /**
     * 21 lies outside the index range 0–17 and marks "no move yet"; the checks below treat any
     * value under 21 as a real move.
     */
    public int lastMove = 21;
    public int secondLastMove = 21;
    public SCTScramble(){
        sb = new StringBuilder();
        random = new Random();
    }
    public String acakScramble() {
        sb.delete(0, sb.length());
        // The loop counts accepted moves only, because a rejected draw decrements i.
        for (int i = 0; i < 22; i++) {
            randint = random.nextInt(words.length);
            if(lastMove < 21) {
                if(secondLastMove < 21) {
                    // Rejects a token that equals, or shares a face group with, lastMove or
                    // secondLastMove. For example, with lastMove 4 (L') and secondLastMove 0 (R),
                    // drawing 2 (R2) is rejected, while drawing 6 (U) is accepted. At most 6 of
                    // the 18 indices are ever banned, so each draw succeeds with probability of at
                    // least 2/3.
                    if ((randint != lastMove && randint != secondLastMove) && !((randint == 0 && (lastMove == 1 || lastMove == 2 || secondLastMove == 1 || secondLastMove == 2)) || (randint == 1 && (lastMove == 0 || lastMove == 2 || secondLastMove == 0 || secondLastMove == 2)) || (randint == 2 && (lastMove == 0 || lastMove == 1 || secondLastMove == 0 || secondLastMove == 1)) || (randint == 3 && (lastMove == 4 || lastMove == 5 || secondLastMove == 4 || secondLastMove == 5)) || (randint == 4 && (lastMove == 3 || lastMove == 5 || secondLastMove == 3 || secondLastMove == 5)) || (randint == 5 && (lastMove == 3 || lastMove == 4 || secondLastMove == 3 || secondLastMove == 4)) || (randint == 6 && (lastMove == 7 || lastMove == 8 || secondLastMove == 7 || secondLastMove == 8)) || (randint == 7 && (lastMove == 6 || lastMove == 8 || secondLastMove == 6 || secondLastMove == 8)) || (randint == 8 && (lastMove == 6 || lastMove == 7 || secondLastMove == 6 || secondLastMove == 7)) || (randint == 9 && (lastMove == 10 || lastMove == 11 || secondLastMove == 10 || secondLastMove == 11)) || (randint == 10 && (lastMove == 9 || lastMove == 11 || secondLastMove == 9 || secondLastMove == 11)) || (randint == 11 && (lastMove == 9 || lastMove == 10 || secondLastMove == 9 || secondLastMove == 10)) || (randint == 12 && (lastMove == 13 || lastMove == 14 || secondLastMove == 13 || secondLastMove == 14)) || (randint == 13 && (lastMove == 12 || lastMove == 14 || secondLastMove == 12 || secondLastMove == 14)) || (randint == 14 && (lastMove == 12 || lastMove == 13 || secondLastMove == 12 || secondLastMove == 13)) || (randint == 15 && (lastMove == 16 || lastMove == 17 || secondLastMove == 16 || secondLastMove == 17)) || (randint == 16 && (lastMove == 15 || lastMove == 17 || secondLastMove == 15 || secondLastMove == 17)) || (randint == 17 && (lastMove == 15 || lastMove == 16 || secondLastMove == 15 || secondLastMove == 16)))) {
                        sb.append(words[randint]);
                        secondLastMove = lastMove;
                        lastMove = randint;
                    } else {
                        // Retries this move without advancing the count.
                        i--;
                    }
                } else {
                    // Reached only for the second move ever made by this instance. secondLastMove
                    // is still 21 here, so every secondLastMove comparison fails and the candidate
                    // is effectively checked against lastMove alone.
                    if ((randint != lastMove && randint != secondLastMove) && !((randint == 0 && (lastMove == 1 || lastMove == 2 || secondLastMove == 1 || secondLastMove == 2)) || (randint == 1 && (lastMove == 0 || lastMove == 2 || secondLastMove == 0 || secondLastMove == 2)) || (randint == 2 && (lastMove == 0 || lastMove == 1 || secondLastMove == 0 || secondLastMove == 1)) || (randint == 3 && (lastMove == 4 || lastMove == 5 || secondLastMove == 4 || secondLastMove == 5)) || (randint == 4 && (lastMove == 3 || lastMove == 5 || secondLastMove == 3 || secondLastMove == 5)) || (randint == 5 && (lastMove == 3 || lastMove == 4 || secondLastMove == 3 || secondLastMove == 4)) || (randint == 6 && (lastMove == 7 || lastMove == 8 || secondLastMove == 7 || secondLastMove == 8)) || (randint == 7 && (lastMove == 6 || lastMove == 8 || secondLastMove == 6 || secondLastMove == 8)) || (randint == 8 && (lastMove == 6 || lastMove == 7 || secondLastMove == 6 || secondLastMove == 7)) || (randint == 9 && (lastMove == 10 || lastMove == 11 || secondLastMove == 10 || secondLastMove == 11)) || (randint == 10 && (lastMove == 9 || lastMove == 11 || secondLastMove == 9 || secondLastMove == 11)) || (randint == 11 && (lastMove == 9 || lastMove == 10 || secondLastMove == 9 || secondLastMove == 10)) || (randint == 12 && (lastMove == 13 || lastMove == 14 || secondLastMove == 13 || secondLastMove == 14)) || (randint == 13 && (lastMove == 12 || lastMove == 14 || secondLastMove == 12 || secondLastMove == 14)) || (randint == 14 && (lastMove == 12 || lastMove == 13 || secondLastMove == 12 || secondLastMove == 13)) || (randint == 15 && (lastMove == 16 || lastMove == 17 || secondLastMove == 16 || secondLastMove == 17)) || (randint == 16 && (lastMove == 15 || lastMove == 17 || secondLastMove == 15 || secondLastMove == 17)) || (randint == 17 && (lastMove == 15 || lastMove == 16 || secondLastMove == 15 || secondLastMove == 16)))) {
                        sb.append(words[randint]);
                        secondLastMove = lastMove;
                        lastMove = randint;
                    } else {
                        i--;
                    }
                }
            }else {
                // Reached only on the instance's very first move, which is taken unchecked.
                // secondLastMove stays at 21 until the next accepted move shifts this value into
                // it.
                lastMove = randint;
                sb.append(words[randint]);
            }
        }
        return sb.toString();
    }
}
