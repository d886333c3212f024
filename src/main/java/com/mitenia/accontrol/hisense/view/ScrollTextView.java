/*
 * Shows one string at a time from a list and animates moves to the next or previous string,
 * wrapping at both ends. Two stacked TextViews take turns: the front one slides out while the back
 * one slides in with the new string. The index postion moves as soon as a move starts, and the
 * animation listeners step it back and forward so each view gets its string. setItems must come
 * first, since the list is created there.
 */
package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitenia.accontrol.libwrapper.util.Loger;

import java.util.ArrayList;
import java.util.List;

public class ScrollTextView extends FrameLayout {

	public static final String TAG = ScrollTextView.class.getSimpleName();
	
	/**
	 * Created on the first setItems call and refilled on later calls, so it holds its own copy of
	 * the caller's strings.
	 */
	private ArrayList<String> items;
	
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

    public ScrollTextView(Context context) {
        super(context);
        init(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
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
		// Because of this order the back view is drawn over the front one; both fill the frame.
		addView(mTextfore, params);
		addView(mTextback, params);
	}

	private void initAnimation() {
		mAnimationDownFore = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
		mAnimationDownFore.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setNextpostion();
				mTextfore.setText(items.get(postion));
				mTextback.startAnimation(mAnimationDownBack);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTextfore.setText("");
			}
		});

		// The back text starts one parent height above and slides down into place while the front
		// slides out below.
		mAnimationDownBack = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
		mAnimationDownBack.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setPrepostion();
				mTextback.setText(items.get(postion));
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
				// Steps back from the index set in startAnimationup so the outgoing front view
				// shows the string being left, then starts the back animation.
				setPrepostion();
				mTextfore.setText(items.get(postion));
				mTextback.startAnimation(mAnimationUpBack);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Leaves the front view blank once it has slid out; the next move writes the
				// current string into it again.
				mTextfore.setText("");
			}
		});

		mAnimationUpBack = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
		mAnimationUpBack.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Steps forward again so the incoming back view shows the new string; from postion
				// 2 with four strings the index goes 3, 2, 3.
				setNextpostion();
				mTextback.setText(items.get(postion));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
    
    public void setItems(List<String> list) {
    	if( items == null) {
    		items = new ArrayList<String>();
    	}
    	items.clear();
    	items.addAll(list);
    	setPostion(0);
    }

	public void setColor(String color) {
		mTextfore.setTextColor(Color.parseColor(color));
		mTextback.setTextColor(Color.parseColor(color));
	}
	
	/**
	 * Moves one animated step for each unit of distance: from 5 to 2 it calls preItem three times,
	 * and a distance of 0 does nothing.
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
	 * An index at or past the end still becomes the position but keeps the front text; the back
	 * view is cleared either way.
	 */
	public void setPostion(int pos) {
		Loger.d("ScrollTextView setPosition position = " + pos);

		postion = pos;
		if (pos < items.size()) {
			String textContent = items.get(pos);
			mTextfore.setText(textContent);
		}
		mTextback.setText("");
	}
	
	

	public String getCurrentItem() {
		return items.get(postion);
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
	 * indexOf matches by equals and returns the first of any duplicates; a string not in the list
	 * selects index 0.
	 */
	public void setData(String data) throws Exception {
		int dataIndex = items.indexOf(data);
		if (dataIndex == -1) {
			dataIndex = 0;
		}
		setPostion(dataIndex);
	}
	
	private void startAnimationdown() {
		mAnimationDownFore.setDuration(mDuration);
		mAnimationDownBack.setDuration(mDuration);
		// From postion 0 with four strings this wraps to 3; the down listeners then go to 0 for
		// the old string and back to 3 for the new one.
		setPrepostion();
		mTextfore.startAnimation(mAnimationDownFore);
	}

	private void startAnimationup() {
		mAnimationUpFore.setDuration(mDuration);
		mAnimationUpBack.setDuration(mDuration);
		setNextpostion();
		mTextfore.startAnimation(mAnimationUpFore);
	}

	public void setDuration(int millons) {
		mDuration = millons;
	}
	
	public int getPosition() {
		return postion;
	}
	
	public String getItem(int postion) {
    	if( postion < 0 || postion > this.postion) {
    		throw new IllegalArgumentException();
    	}
    	return items.get(postion);
    }

public String getNextItem() {
    	
    	if( items.size() <= 0) {
    		return "";
    	}
    	
    	// Reads ahead without moving: postion 3 of four strings gives index 0.
    	int index = (postion + 1) % items.size();
    	return items.get(index);
    }
    
    public String getPreviousItem() {
    	if( items.size() <= 0) {
    		return "";
    	}
    	
    	// Index 0 wraps to the last string; for postion 1 to size-1 the modulo leaves postion - 1
    	// as it is.
    	if( postion == 0) {
    		return items.get(items.size() - 1);
    	}
    	
    	int index = (postion - 1) % items.size();
    	return items.get(index);
    }
}
