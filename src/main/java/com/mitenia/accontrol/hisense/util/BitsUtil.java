/*
 * Extracts bits startBitPos to endBitPos inclusive; for example, bits 4 to 7 of 0xA5 give 0xA.
 */
package com.mitenia.accontrol.hisense.util;

public class BitsUtil
{
    public static int getValueFromInt(final int input, final int startBitPos, final int endBitPos) {
        final int tempValue = input << 31 - endBitPos;
        return tempValue >>> 31 - endBitPos + startBitPos;
    }
}
