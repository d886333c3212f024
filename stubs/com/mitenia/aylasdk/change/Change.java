/*
 * Stand-in for the device-cloud SDK's change notification (base of property and list changes).
 */
package com.mitenia.aylasdk.change;

public class Change {
}
