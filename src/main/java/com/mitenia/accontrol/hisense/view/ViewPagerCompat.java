package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The guide pages' pager. Everything it offers (setPageTransformer, setAdapter,
 * setOnPageChangeListener, OnPageChangeListener) comes from the support ViewPager.
 */
public class ViewPagerCompat extends ViewPager {

    /**
     * Both constructors only pass through. The two-argument one is the one layout XML inflation
     * uses.
     */
    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
