/*
 * Stand-in for Google Play services' checked exception "services present but need an update or
 * repair" (declared by the place picker; the stand-in never throws it).
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
