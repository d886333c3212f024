/*
 * Stand-in for the device-cloud SDK's datapoint: the value written by createDatapoint.
 */
package com.mitenia.aylasdk;

public class AylaDatapoint<T> {

    private final T value;

    AylaDatapoint(T value) {
        this.value = value;
    }
}
