package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen's device list: a SwipeMenuListView, so each device row swipes open its menu.
 */
public class RefreshListView extends SwipeMenuListView {

    /**
     * Adds no behaviour. The constructors only let layouts inflate it under this name.
     */
    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
