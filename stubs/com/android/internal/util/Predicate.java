/*
 * Stand-in for Android's hidden com.android.internal.util.Predicate (absent from the android-all
 * jar): a test on one item, used as the device-cloud SDK's scan filter.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
