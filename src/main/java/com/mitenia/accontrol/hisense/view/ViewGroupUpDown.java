/*
 * Provides a generic chooser that shows the label of one entry from an IndexableHashMap and steps
 * through the entries with up and down buttons, wrapping at both ends. The selection is kept as an
 * index into the map; setOptions, setCurrentIndexByKey and the click handlers change it, and each
 * of them refreshes the text. A click also tells the registered listener the new key. The getters
 * and updateUi throw IllegalArgumentException when the index is outside the options, so options
 * must be set before selecting or reading.
 */
package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;

/**
 * Before setOptions is called, clicks are ignored, but setCurrentIndexByKey or the getters would
 * act on null options.
 */
public class ViewGroupUpDown<T> extends FrameLayout implements View.OnClickListener {

    public interface OnDataChangedListener<T> {
        public void onDataChanged(T currentSelected);
    }

    /**
     * This is an index into options, not a key, so it stays put when the options are replaced and
     * only resets to 0 when it falls out of range.
     */
    private int currentIndex;
    private IndexableHashMap<T, String> options;
    /**
     * Only called from clicks, not from setOptions or setCurrentIndexByKey, so changes made by
     * code do not notify it.
     */
    private OnDataChangedListener listener;

    private Context context;
    private View contentView;

    public ViewGroupUpDown(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewGroupUpDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewGroupUpDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_group_up_down, this, true);

        contentView.findViewById(R.id.btn_up).setOnClickListener(this);
        contentView.findViewById(R.id.btn_down).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This guard keeps clicks before setOptions, or on an empty map, from reaching the modulo
        // by zero below.
        if (options == null || options.size() <= 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_up:
                handleBtnUpOnClicked();
                break;
            case R.id.btn_down:
                handleBtnDownOnClicked();
                break;
            default:
                break;
        }
    }

    private void handleBtnUpOnClicked() {
        if(options.size() <= 0){
            currentIndex = 0;
        }else{
            // Wraps forward, so with five options index 4 goes to 0.
            currentIndex = (this.currentIndex + 1) % options.size();
        }

        updateUi();
        if (listener != null) {
            listener.onDataChanged(getChoosedKey());
        }
    }

    private void handleBtnDownOnClicked() {
        if(options.size() <= 0){
            currentIndex = 0;
        }else{
            // Java's % keeps the sign of the dividend: with five options, index 0 gives -1 % 5 =
            // -1, and the next line adds 5 to get 4.
            currentIndex = (currentIndex - 1) % options.size();
            currentIndex = currentIndex >= 0 ? currentIndex : currentIndex + options.size();
        }

        updateUi();
        if (listener != null) {
            listener.onDataChanged(getChoosedKey());
        }
    }

    public void setDescriptionText(String description) {
        ((TextView) contentView.findViewById(R.id.txt_description)).setText(description);
        invalidate();
    }

    /**
     * Refreshes the text right away, so the new map must not be empty or getChoosedString throws.
     */
    public void setOptions(IndexableHashMap<T, String> options) {
        this.options = options;
        if (currentIndex < 0 || currentIndex >= options.size()) {
            currentIndex = 0;
        }
        updateUi();
    }

    public String getChoosedString() {
        if (currentIndex < 0 || currentIndex >= options.size()) {
            throw new IllegalArgumentException();
        } else {
            return options.getValueByIndex(currentIndex);
        }
    }

    /**
     * The key at the current position, in the map's index order.
     */
    public T getChoosedKey() {
        if (currentIndex < 0 || currentIndex >= options.size()) {
            throw new IllegalArgumentException();
        } else {
            return options.getKeyByIndex(currentIndex);
        }
    }

    private void updateUi() {
        ((TextView) contentView.findViewById(R.id.txt_content)).setText(getChoosedString());
        invalidate();
    }

    /**
     * The index comes straight from the map and is not range-checked here; updateUi then reads it
     * and throws if it is out of range.
     */
    public void setCurrentIndexByKey(T key) {
        this.currentIndex = options.getIndexByKey(key);
        updateUi();
    }

    public void setUpBtnEnabled(boolean enabled){
        contentView.findViewById(R.id.btn_up).setEnabled(enabled);
        if (enabled){
            contentView.findViewById(R.id.btn_up).setBackgroundResource(R.drawable.prebtn_enable);
        }else {
            contentView.findViewById(R.id.btn_up).setBackgroundResource(R.drawable.prebtn_disable);
        }
    }

    public void setDownBtnEnabled(boolean enabled){
        contentView.findViewById(R.id.btn_down).setEnabled(enabled);
        if (enabled){
            contentView.findViewById(R.id.btn_down).setBackgroundResource(R.drawable.nextbtn_enable);
        }else {
            contentView.findViewById(R.id.btn_down).setBackgroundResource(R.drawable.nextbtn_disable);
        }
    }
    /**
     * Only changes the two buttons and their backgrounds; super.setEnabled is not called, so the
     * label text and the listener are unaffected.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setUpBtnEnabled(enabled);
        setDownBtnEnabled(enabled);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnDataChangedListener(OnDataChangedListener<T> listener) {
        this.listener = listener;
    }
}
