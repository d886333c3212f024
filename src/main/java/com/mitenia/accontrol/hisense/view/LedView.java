package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text read-out for a temperature or humidity value; it shows text like any TextView.
 */
public class LedView extends TextView {

    /**
     * The three constructors let it be created in code and inflated from layouts, with or without
     * a style.
     */
    public LedView(Context context) {
        super(context);
    }

    public LedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
