/*
 * Base adapter letting subclasses disable swiping per row; by default every row is swipeable.
 */
package com.mitenia.accontrol.hisense.activity.adapter;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter
{
    public boolean getSwipEnableByPosition(int position)
    {
        return true;
    }
}
