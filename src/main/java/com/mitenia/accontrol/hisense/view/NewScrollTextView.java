/*
 * Displays one text at a time from a key-indexed map and animates moves to the next or previous
 * entry, wrapping at both ends. Two stacked TextViews take turns: the front one slides out while
 * the back one slides in with the new text. The shared index postion moves as soon as a move
 * starts, and the animation listeners step it back and forward so each view gets its entry.
 * setItems must be called before any other item method.
 */
package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.libwrapper.util.Loger;

public class NewScrollTextView<T> extends FrameLayout {

	public static final String TAG = NewScrollTextView.class.getSimpleName();
	
	/**
	 * Kept by reference, not copied; entries are read by index, so the map's index order is the
	 * scroll order.
	 */
	private IndexableHashMap<T, String> items;
	
	private TextView mTextback;
	private TextView mTextfore;

	private int postion = 0;

	// 向上移动的动画
	private TranslateAnimation mAnimationUpFore;
	private TranslateAnimation mAnimationUpBack;
	// 向下移动的动画
	private TranslateAnimation mAnimationDownFore;
	private TranslateAnimation mAnimationDownBack;
	private String defaultColor = "#0288ce";

	private int mDuration = 200;

    public NewScrollTextView(Context context) {
        super(context);
        init(context);
    }

    public NewScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context mcontext) {
		initAnimation();
		initView(mcontext);
	}
	
	private void initView(Context mcontext) {
		mTextfore = new TextView(mcontext);
		mTextback = new TextView(mcontext);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mTextfore.setGravity(Gravity.CENTER);
		mTextback.setGravity(Gravity.CENTER);
		mTextfore.setSingleLine(true);
		mTextback.setSingleLine(true);
		mTextfore.setMaxLines(1);
		mTextback.setMaxLines(1);
		mTextfore.setEllipsize(TextUtils.TruncateAt.END);
		mTextback.setEllipsize(TextUtils.TruncateAt.END);
		// The back view is added last, so it is drawn above the front view; both fill the whole
		// frame.
		addView(mTextfore, params);
		addView(mTextback, params);
	}

	private void initAnimation() {
		// Offsets are fractions of the parent's height, so the front text slides from its place
		// down by one full height.
		mAnimationDownFore = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
		mAnimationDownFore.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Undoes the step taken in startAnimationdown, so the outgoing front view shows
				// the entry being left.
				setNextpostion();
				mTextfore.setText(items.getValueByIndex(postion));
				mTextback.startAnimation(mAnimationDownBack);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Cleared after sliding out so the front view is empty while the back view holds
				// the new entry; the next move fills it again.
				mTextfore.setText("");
			}
		});

		mAnimationDownBack = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
		mAnimationDownBack.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setPrepostion();
				mTextback.setText(items.getValueByIndex(postion));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		// 向上的动画
		mAnimationUpFore = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
		mAnimationUpFore.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setPrepostion();
				mTextfore.setText(items.getValueByIndex(postion));
				mTextback.startAnimation(mAnimationUpBack);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTextfore.setText("");
			}
		});

		mAnimationUpBack = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
		mAnimationUpBack.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setNextpostion();
				mTextback.setText(items.getValueByIndex(postion));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
    
    public void setItems(IndexableHashMap<T, String> items) {
    	this.items = items;
    	setPostion(0);
    }

	public void setColor(String color) {
		mTextfore.setTextColor(Color.parseColor(color));
		mTextback.setTextColor(Color.parseColor(color));
	}
	
	/**
	 * Walks one animated step at a time toward position: a lower current index means forward
	 * moves, a higher one backward moves. Going from 1 to 4 calls nextItem three times, and equal
	 * positions do nothing.
	 */
	public void setMyPosition(int position) {
        int distance = postion - position;
        boolean up = true;
        if(distance<0){
            up = true;
        }else {
            up = false;
        }

        for (int i = 0; i<Math.abs(distance); i++){
            if(up){
                nextItem();
            }else {
                preItem();
            }
        }

	
	}

	/**
	 * An index at or past the end still becomes the position but leaves the front text as it was;
	 * the back text is cleared either way, so only the front shows.
	 */
	public void setPostion(int pos) {
		Loger.d("ScrollTextView setPosition position = " + pos);

		postion = pos;
		if (pos < items.size()) {
			String textContent = items.getValueByIndex(pos);
			mTextfore.setText(textContent);
		}
		mTextback.setText("");
	}
	
	public String getCurrentItem() {
		return items.getValueByIndex(postion);
	}

	public T getCurrentItemsKey() {
		return items.getKeyByIndex(postion);
	}
	
	private void setPrepostion() {
		postion--;
		if (postion == -1) {
			postion = items.size() - 1;
		}
	}

	private void setNextpostion() {
		postion++;
		if (postion == items.size()) {
			postion = 0;
		}
	}

	public void preItem() {
		startAnimationdown();
	}

	public void nextItem() {
		startAnimationup();
	}

	/**
	 * An index of -1 from the key lookup falls back to the first entry.
	 */
	public void setData(T key) throws Exception {
		int index = items.getIndexByKey(key);
		if (index == -1) {
			index = 0;
		}
		setPostion(index);
	}
	
	private void startAnimationdown() {
		// Durations are set again on every move, so setDuration takes effect from the next move
		// on.
		mAnimationDownFore.setDuration(mDuration);
		mAnimationDownBack.setDuration(mDuration);
		// From postion 2 this sets 1. The down-front listener steps back to 2 to show the old
		// entry, and the down-back listener returns to 1 for the new one.
		setPrepostion();
		mTextfore.startAnimation(mAnimationDownFore);
	}

	private void startAnimationup() {
		mAnimationUpFore.setDuration(mDuration);
		mAnimationUpBack.setDuration(mDuration);
		// From postion 4 of five entries this wraps to 0. The up-front listener returns to 4 for
		// the old entry, and the up-back listener moves to 0 again for the new one.
		setNextpostion();
		mTextfore.startAnimation(mAnimationUpFore);
	}

	public void setDuration(int millons) {
		mDuration = millons;
	}
	
	public int getPosition() {
		return postion;
	}
	
	/**
	 * Any index past the end of the map is rejected.
	 */
	public String getItem(int postion) {
    	if( postion < 0 || postion >= items.size()) {
    		throw new IllegalArgumentException();
    	}
    	return items.getValueByIndex(postion);
    }

public T getNextItem() {
    	
    	if( items.size() <= 0) {
    		return null;
    	}
    	
    	// Reads ahead without moving or animating: with 3 entries and postion 2 this gives the key
    	// at index 0.
    	int index = (postion + 1) % items.size();
    	return items.getKeyByIndex(index);
    }
    
    public T getPreviousItem() {
    	if( items.size() <= 0) {
    		return null;
    	}
    	
    	// The start wraps to the last key, for example index 2 of 3; any other postion takes the
    	// entry just before it.
    	if( postion == 0) {
    		return items.getKeyByIndex(items.size() - 1);
    	}
    	
    	int index = (postion - 1) % items.size();
    	return items.getKeyByIndex(index);
    }
}
