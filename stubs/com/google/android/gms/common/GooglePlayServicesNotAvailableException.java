/*
 * Stand-in for Google Play services' checked exception "services not on this phone" (declared by
 * the place picker; the stand-in never throws it).
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
