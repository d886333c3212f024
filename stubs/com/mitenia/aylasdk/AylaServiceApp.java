/*
 * Stand-in for the device-cloud SDK's notification app: the kinds of notification a trigger app
 * sends.
 */
package com.mitenia.aylasdk;

public class AylaServiceApp {

    public enum NotificationType { GooglePush, EMail }
}
