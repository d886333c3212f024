package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and tells the
 * listener; setChecked and setToggleStatus only change what is shown and never call the listener.
 */
public class ToggleButton extends View {

    /**
     * Size used for wrap_content, in dp.
     */
    private static final int DEFAULT_WIDTH_DP = 52;
    private static final int DEFAULT_HEIGHT_DP = 28;

    private static final int COLOR_ON = Color.rgb(0x4C, 0xD9, 0x64);
    private static final int COLOR_OFF = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int COLOR_KNOB = Color.WHITE;

    /**
     * Colours while disabled: faded tracks and a grey knob, so a switch that cannot be used looks
     * greyed out, while the pale green track and the knob's side still tell on from off.
     */
    private static final int COLOR_ON_DISABLED = Color.rgb(0xA5, 0xD6, 0xA7);
    private static final int COLOR_OFF_DISABLED = Color.rgb(0xE0, 0xE0, 0xE0);
    private static final int COLOR_KNOB_DISABLED = Color.rgb(0x9E, 0x9E, 0x9E);

    private boolean toggleOn;
    private OnToggleChanged listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public ToggleButton(Context context) {
        super(context);
        // Without this a plain View ignores taps, so performClick would never run and the switch
        // could not flip.
        setClickable(true);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * Called after a tap has flipped the state, with the new state.
     */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        toggleOn = checked;
        invalidate();
    }

    public void setToggleStatus(boolean on) {
        setChecked(on);
    }

    /**
     * A disabled view gets no click from a touch, so a disabled toggle does not flip.
     */
    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so onToggle gets the new state;
        // super.performClick then calls any OnClickListener.
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // With density 2, wrap_content asks for 104 x 56 px; an exact size from the parent
        // replaces it and an at-most size caps it.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height makes the track's ends semicircles and puts the knob's centre on the
        // vertical middle.
        float radius = height / 2;

        boolean enabled = isEnabled();
        if (toggleOn) {
            paint.setColor(enabled ? COLOR_ON : COLOR_ON_DISABLED);
        } else {
            paint.setColor(enabled ? COLOR_OFF : COLOR_OFF_DISABLED);
        }
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The knob sits at the right end when on and at the left end when off.
        float inset = height / 10;
        // The knob's centre is one radius in from the chosen end. A tenth of the height is taken
        // off its radius to leave a ring of track around it: height 56 gives radius 28 and knob
        // radius 25.2.
        float knobX = toggleOn ? width - radius : radius;
        paint.setColor(enabled ? COLOR_KNOB : COLOR_KNOB_DISABLED);
        canvas.drawCircle(knobX, radius, radius - inset, paint);
    }
}
