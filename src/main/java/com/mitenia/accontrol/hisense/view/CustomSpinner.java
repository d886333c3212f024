/*
 * Shows a selected text with a drop-down arrow, and tapping either one opens a popup list over the
 * adapter given to setAdapter. Picking a row copies its text into the shown text: a String item as
 * is, or a HashMap's "name" entry. It then stores the row index, reports it through the Callback
 * and closes the popup. setAdapter and setCallBack must both run before the user picks a row,
 * because the click path uses both directly.
 */
package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;

import java.util.HashMap;

public class CustomSpinner extends RelativeLayout {
	protected Context mContext;
	protected TextView txt_content;
	protected ImageButton btn_drop_down;
	private BaseAdapter mSpinnerApdater;
	/**
	 * Starts at 0 and changes only when a row is picked in the popup.
	 */
	private int currentIndex;
	private RelativeLayout rl_spinner_top;
	private ListView list_data;
	private Callback callback;

	public CustomSpinner(Context context) {
		super(context);
		init(context);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Inflating with this view as parent attaches the layout, so the lookups that follow find
		// its children.
		View v = LayoutInflater.from(context).inflate(R.layout.layout_spinner, this);
		txt_content = (TextView) findViewById(R.id.txt_content);
		btn_drop_down = (ImageButton) findViewById(R.id.btn_drown_down);
        rl_spinner_top = (RelativeLayout) v.findViewById(R.id.rl_spinner_top);
        txt_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onSpinnerClick();
			}
		});

		btn_drop_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onSpinnerClick();
			}
		});
	}

    /**
     * Switches the two children rather than the layout itself, because the click listeners are set
     * on them; passing false stops the popup from opening.
     */
    @Override
    public void setClickable(boolean clickable) {
        txt_content.setClickable(clickable);
        btn_drop_down.setClickable(clickable);
    }

    /**
     * A new popup and ListView are built on every click, so nothing from an earlier opening is
     * reused except the adapter.
     */
    protected void onSpinnerClick() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_spinner_window, null);
        list_data = (ListView) contentView.findViewById(R.id.list_data);
        list_data.setAdapter(mSpinnerApdater);

        final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        // The width comes from the anchor row's laid-out width, so the list is exactly as wide as
        // the top of the spinner and drops down below it.
        popupWindow.setWidth(rl_spinner_top.getWidth());
        // An empty background drawable is set together with outside-touchable so that tapping
        // outside the list dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(rl_spinner_top);
        list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            	// Only String and HashMap rows change the text; a row of any other type still
            	// updates currentIndex and fires the callback but leaves the text unchanged.
            	if(mSpinnerApdater.getItem(position) instanceof String ){
            		 String str = (String) mSpinnerApdater.getItem(position);
                     txt_content.setText(str);
            	}else if(mSpinnerApdater.getItem(position) instanceof HashMap ){
            		 HashMap<String, String> hashMap= (HashMap<String, String>) mSpinnerApdater.getItem(position);
            		 txt_content.setText(hashMap.get("name"));
            	}
               
                currentIndex = position;
                callback.itemClick(position);
                popupWindow.dismiss();
            }
        });

    }

	/**
	 * The first item is shown at once (its "name" entry for a HashMap, else its toString()), but
	 * currentIndex keeps its earlier value until the user picks an item.
	 */
	public void setAdapter(BaseAdapter adpater) {
		mSpinnerApdater = adpater;
		// A null or empty adapter is still stored, but the current text stays in place.
		if (mSpinnerApdater != null && mSpinnerApdater.getCount() > 0) {
				Object first = mSpinnerApdater.getItem(0);
				if (first instanceof HashMap) {
					txt_content.setText((String) ((HashMap<?, ?>) first).get("name"));
				} else {
					txt_content.setText(first.toString());
				}
		}
	}

	public String getText() {
		return txt_content.getText().toString();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Sets the shown text verbatim and leaves currentIndex and the adapter unchanged, so getText
	 * and getCurrentIndex can then disagree.
	 */
	public void setValue(String index) {
		txt_content.setText(index);
	}

	public void setCallBack(Callback callback) {
		this.callback = callback;
	}

	public interface Callback {
		void itemClick(int position);
	}

}
