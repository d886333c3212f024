/*
 * Stand-in for the device-cloud SDK's request class: only the empty answer type of calls that
 * return nothing.
 */
package com.mitenia.aylasdk;

public class AylaAPIRequest {

    public static class EmptyResponse {
    }
}
