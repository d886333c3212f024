/*
 * Map that also keeps keys in insertion order so entries can be reached by position. A HashMap
 * holds the values and a parallel key list holds positions; put and remove update both together.
 * It also tracks one selected position, which starts at 0 and is set by key.
 */
package com.mitenia.accontrol.hisense.util;

import com.mitenia.accontrol.libwrapper.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexableHashMap<K, V>
{
    private HashMap<K, V> hashMap;
    private ArrayList<K> keyList;
    private int selectedPosition;
    
    public IndexableHashMap() {
        this.hashMap = new HashMap<K, V>();
        this.keyList = new ArrayList<K>();
    }
    
    /**
     * Putting an existing key again appends a duplicate to the key list while the map keeps one
     * value, so size and positions then count that key twice.
     */
    public void put(final K key, final V value) {
        this.keyList.add(key);
        this.hashMap.put(key, value);
    }
    
    public void remove(final K removeKey) {
        if (this.keyList.contains(removeKey)) {
            this.keyList.remove(removeKey);
            this.hashMap.remove(removeKey);
        }
    }
    
    public V get(final K key) {
        return this.hashMap.get(key);
    }
    
    public V getValueByIndex(final int position) {
        if (position >= 0 && position < this.keyList.size()) {
            return this.hashMap.get(this.keyList.get(position));
        }
        return null;
    }
    
    public K getKeyByIndex(final int position) {
        if (position >= 0 && position < this.keyList.size()) {
            return this.keyList.get(position);
        }
        return null;
    }
    
    public int getSelectedPosition() {
        return this.selectedPosition;
    }
    
    public boolean isSelected(final int position) {
        return position >= 0 && position < this.keyList.size() && this.selectedPosition == position;
    }
    
    /**
     * Keys are compared by reference (==), not equals; if no key matches, the selection stays
     * unchanged.
     */
    public void setSelectedByKey(final K selectedKey) {
        for (int i = 0; i < this.keyList.size(); ++i) {
            if (this.keyList.get(i) == selectedKey) {
                this.selectedPosition = i;
                Loger.d("selectedPosition = " + this.selectedPosition);
                return;
            }
        }
        Loger.d("not found selected");
    }
    
    public int getIndexByKey(final K key) {
        // With exactly one entry, 0 is returned without comparing the key, so any key maps to that
        // entry.
        if (this.keyList.size() == 1) {
            return 0;
        }
        for (int i = 0; i < this.keyList.size(); ++i) {
            if (this.keyList.get(i) == key) {
                return i;
            }
        }
        return -1;
    }
    
    public int size() {
        return this.keyList.size();
    }
}
