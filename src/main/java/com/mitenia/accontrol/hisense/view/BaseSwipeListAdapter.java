package com.mitenia.accontrol.hisense.view;

import android.widget.BaseAdapter;

/**
 * This is a simple ListAdapter.
 */
public abstract class BaseSwipeListAdapter extends BaseAdapter {
    /**
     * Returns true for every row, so swiping is enabled everywhere unless a subclass overrides
     * this per position.
     */
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
