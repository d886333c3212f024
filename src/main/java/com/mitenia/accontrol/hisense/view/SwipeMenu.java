package com.mitenia.accontrol.hisense.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one list row: the items a {@link SwipeMenuCreator} adds, shown left to right.
 */
public class SwipeMenu {

    /**
     * Items show in the order they were added, and that index is what the click listener receives.
     */
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
