package com.mitenia.accontrol.hisense.view;

/**
 * Creator interface for create {@link SwipeMenu}.
 */
public interface SwipeMenuCreator {
    /**
     * Called to add the items to the menu it is given.
     */
    void create(SwipeMenu menu);
}
