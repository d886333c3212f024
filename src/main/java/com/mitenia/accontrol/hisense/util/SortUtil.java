/*
 * Sorts int arrays in place by selection sort.
 */
package com.mitenia.accontrol.hisense.util;

public class SortUtil {

    /**
     * Sorts the array in place, ascending.
     */
    public static void selectSort(int[] array) {
        // After pass i, slots 0..i hold the smallest values in order. Empty or one-element arrays
        // skip the loop.
        for (int i = 0; i < array.length - 1; i++) {
            int min = i;
            for (int j = i + 1; j < array.length; j++) {
                if (array[j] < array[min]) {
                    min = j;
                }
            }
            // Example: for {3,1,2}, pass 0 swaps slots 0 and 1, giving {1,3,2}.
            if (min != i) {
                int temp = array[i];
                array[i] = array[min];
                array[min] = temp;
            }
        }
    }
}
