/*
 * Bit test used when unpacking combined scene integers; a null num fails on unboxing.
 */
package com.mitenia.accontrol.hisense.customscene;

public class CustomSceneUtil {
    public static boolean isBitSet(Integer num, int index) {
        return ((num & (1L << index)) != 0);
    }
}
