/*
 * Callbacks a PtrFrameLayout sends to views that draw pull-to-refresh state: reset, prepare,
 * refresh begin and complete, and each position change with touch state, a status byte and the
 * indicator.
 */
package com.mitenia.accontrol.hisense.view.ptr;

import com.mitenia.accontrol.hisense.view.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {

    /**
     * 重置view
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * 准备刷新
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * 刷新中
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * 刷新完成
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 开始位置changed
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

}
