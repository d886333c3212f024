package com.mitenia.accontrol.hisense.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container named by PtrHandler and PtrUIHandler; nothing uses it yet, so it is a
 * plain FrameLayout.
 */
public class PtrFrameLayout extends FrameLayout {

    /**
     * There is only the XML-inflation constructor, so it cannot be made in code from a context
     * alone.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
