package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' checked exception "services present but need an update or
 * repair" (declared by the place picker; the stand-in never throws it).
 */
public class GooglePlayServicesRepairableException extends Exception {
}
