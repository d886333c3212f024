/*
 * Stand-in for the device-cloud SDK's device-list change: devices added to and DSNs removed from
 * the account's list.
 */
package com.mitenia.aylasdk.change;

import com.mitenia.aylasdk.AylaDevice;

import java.util.List;
import java.util.Set;

public class ListChange extends Change {

    private final List<AylaDevice> addedItems;
    private final Set<String> removedIdentifiers;

    public ListChange(List<AylaDevice> addedItems, Set<String> removedIdentifiers) {
        this.addedItems = addedItems;
        this.removedIdentifiers = removedIdentifiers;
    }

    public List<AylaDevice> getAddedItems() {
        return addedItems;
    }

    public Set<String> getRemovedIdentifiers() {
        return removedIdentifiers;
    }

    @Override
    public String toString() {
        return "ListChange: added " + addedItems.size() + ", removed " + removedIdentifiers;
    }
}
