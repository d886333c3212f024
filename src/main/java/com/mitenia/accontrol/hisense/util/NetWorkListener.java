/*
 * Callback pair for an operation that either succeeds or fails, carrying no result data.
 */
package com.mitenia.accontrol.hisense.util;

public interface NetWorkListener
{
    void onSuccess();
    
    void onFail();
}
