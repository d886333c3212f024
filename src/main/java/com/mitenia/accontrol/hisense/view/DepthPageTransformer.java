package com.mitenia.accontrol.hisense.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth effect: the page on the left slides as usual, the page on the right stays in place
 * behind it, fading and shrinking as it moves away. Meant for setPageTransformer(true, ...), so
 * the left page is drawn on top.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position > 1) {
            // Off screen.
            page.setAlpha(0);
        } else if (position <= 0) {
            // Every property is reset, since a page can come back here still faded and shrunk from
            // the right-hand state.
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            // Example: halfway (position 0.5) the page is half transparent at scale 0.875.
            page.setAlpha(1 - position);
            // Moving by minus the offset cancels the pager's own scroll, so the page stays in
            // place.
            page.setTranslationX(page.getWidth() * -position);
            // The scale runs from 1 at position 0 down to MIN_SCALE at position 1.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
