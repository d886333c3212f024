package com.mitenia.accontrol.hisense.view.ptr;

import android.view.View;

/**
 * Supplies the decision and the action for pull-to-refresh on a PtrFrameLayout.
 */
public interface PtrHandler {

    /**
     * Decides whether a pull may start a refresh.
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * Called when the refresh starts.
     */
    void onRefreshBegin(final PtrFrameLayout frame);

}
