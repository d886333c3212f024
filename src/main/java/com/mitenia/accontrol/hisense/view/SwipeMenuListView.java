package com.mitenia.accontrol.hisense.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.mitenia.accontrol.hisense.activity.adapter.BaseSwipListAdapter;

import java.util.List;

/**
 * ListView whose rows swipe left to show a menu built by a {@link SwipeMenuCreator}. The adapter
 * is wrapped so each row sits in a SwipeMenuLayout with its menu hidden to its right; the menu is
 * shown by scrolling the row. At most one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Distance in pixels a finger must move before the move counts as a swipe or a scroll.
     */
    private int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The caller's adapter, kept so that canSwipe can query it. The ListView itself holds the
     * MenuAdapter that wraps it.
     */
    private ListAdapter innerAdapter;

    /**
     * Row whose menu is open, or INVALID_POSITION.
     */
    private int openPosition = INVALID_POSITION;

    // State of the current gesture.
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private SwipeMenuLayout touchLayout;
    /**
     * Whether the touched row was open at the down, so that swipeOffset starts from the menu's
     * width.
     */
    private boolean touchStartedOpen;
    private boolean swiping;
    /**
     * Once set, no swipe can start for the rest of the gesture.
     */
    private boolean scrollingVertically;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Called when a menu item is tapped, with the row's adapter position and the item's index in
     * the menu. Return false to close the menu, true to leave it open.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Read each time a row is built, so it may be set before or after the adapter.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        innerAdapter = adapter;
        // Positions of the old adapter mean nothing in the new one, so no row is left open.
        openPosition = INVALID_POSITION;
        // Null is passed straight through so that the list can be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Rows of a BaseSwipListAdapter (or BaseSwipeListAdapter) swipe only where
     * getSwipEnableByPosition allows; rows of any other adapter always may.
     */
    private boolean canSwipe(int position) {
        if (position == INVALID_POSITION || menuCreator == null) {
            return false;
        }
        if (innerAdapter instanceof BaseSwipListAdapter) {
            return ((BaseSwipListAdapter) innerAdapter).getSwipEnableByPosition(position);
        }
        if (innerAdapter instanceof BaseSwipeListAdapter) {
            return ((BaseSwipeListAdapter) innerAdapter).getSwipEnableByPosition(position);
        }
        return true;
    }

    /**
     * A horizontal move on a row is taken from the row's own views once it passes the touch
     * slop; the rest goes on to the ListView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipeIfNeeded(ev)) {
                    // Returning true sends the rest of the gesture to onTouchEvent and a cancel to
                    // the row view that had it.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When no row view takes the down, it arrives here after onInterceptTouchEvent as
                // well. startTouch then gives the same state again.
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A swipe started during interception has swiping set already. Otherwise a move
                // that reaches here directly can still start one.
                if (swiping || startSwipeIfNeeded(ev)) {
                    // touchLayout is non-null here, because no swipe starts without it.
                    touchLayout.swipe(swipeOffset(ev));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel ends the swipe as well, and finishSwipe then always closes the row.
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    finishSwipe(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A touch on another row than the open one closes the open one.
     */
    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        scrollingVertically = false;
        // INVALID_POSITION when the touch is below the last row.
        touchPosition = pointToPosition((int) downX, (int) downY);
        // The open row is closed at the down, before any move is seen.
        if (openPosition != INVALID_POSITION && openPosition != touchPosition) {
            closeOpenMenu();
        }
        // For INVALID_POSITION the index is negative and getChildAt returns null, so touchLayout
        // becomes null and no swipe can start.
        View child = getChildAt(touchPosition - getFirstVisiblePosition());
        touchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        touchStartedOpen = touchPosition != INVALID_POSITION && touchPosition == openPosition;
    }

    private boolean startSwipeIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // A move of equal horizontal and vertical distance counts as vertical.
        if (dy > touchSlop && dy >= dx) {
            scrollingVertically = true;
        }
        if (swiping || scrollingVertically || touchLayout == null || dx <= touchSlop || dx <= dy
                || touchLayout.menuWidth == 0 || !canSwipe(touchPosition)) {
            return false;
        }
        swiping = true;
        if (getParent() != null) {
            // Keeps an outer scrolling parent from taking the gesture mid-swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Ends the ListView's own handling of this gesture (pressed state, long press).
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /**
     * Example: a row that started closed, moved 40 px to the left, is scrolled 40 px open.
     */
    private int swipeOffset(MotionEvent ev) {
        // Example: an open row with a 200 px menu, moved 50 px to the right, is scrolled to 150.
        return (int) (downX - ev.getX()) + (touchStartedOpen ? touchLayout.menuWidth : 0);
    }

    /**
     * On release the row opens if more than half of its menu shows, and closes otherwise.
     */
    private void finishSwipe(MotionEvent ev) {
        swiping = false;
        // The release point is applied first, so the halfway test sees the final scroll.
        touchLayout.swipe(swipeOffset(ev));
        if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && touchLayout.getScrollX() > touchLayout.menuWidth / 2) {
            touchLayout.open();
            openPosition = touchPosition;
        } else {
            touchLayout.close();
            if (openPosition == touchPosition) {
                openPosition = INVALID_POSITION;
            }
        }
    }

    private void closeOpenMenu() {
        // An open row that has scrolled off screen gives null here, so only the position is reset.
        // bind closes that row when it is shown again.
        View child = getChildAt(openPosition - getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) child).close();
        }
        openPosition = INVALID_POSITION;
    }

    private void onMenuItemClicked(SwipeMenuLayout layout, int index) {
        // With no listener set, the menu always closes.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        if (!keepOpen) {
            layout.close();
            // Reset only while openPosition still points at this row.
            if (openPosition == layout.position) {
                openPosition = INVALID_POSITION;
            }
        }
    }

    /**
     * Hands everything to the given adapter and puts each of its row views in a SwipeMenuLayout.
     */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {

        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            // View types pass through unchanged, so a recycled SwipeMenuLayout always wraps
            // content of the same type.
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its notifyDataSetChanged refreshes
            // this list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        /**
         * A recycled row gives its content back to the wrapped adapter as convertView; the menu
         * is built anew from the creator for every row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View content;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // The old content is handed back so that the wrapped adapter can reuse it.
                content = adapter.getView(position, layout.contentView, parent);
            } else {
                layout = new SwipeMenuLayout(getContext());
                content = adapter.getView(position, null, parent);
            }
            SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                // With no creator the menu stays empty, menuWidth is 0 and the row cannot swipe.
                menuCreator.create(menu);
            }
            layout.bind(position, content, menu);
            return layout;
        }
    }

    /**
     * One row: the content at the row's full width and the menu items laid out right of it.
     * Scrolling the row by the menu's width shows the menu.
     */
    private class SwipeMenuLayout extends ViewGroup {

        private View contentView;
        private LinearLayout menuView;
        private SwipeMenu menu;
        private int position;
        /**
         * Sum of the item widths in pixels, 0 for an empty menu.
         */
        private int menuWidth;

        SwipeMenuLayout(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
        }

        void bind(int position, View content, SwipeMenu menu) {
            this.position = position;
            this.menu = menu;
            // A different content view replaces the old one. It is added at index 0, which keeps
            // menuView after it.
            if (content != contentView) {
                if (contentView != null) {
                    removeView(contentView);
                }
                contentView = content;
                addView(content, 0);
            }

            // The menu views are rebuilt on every bind, since getView supplies a fresh menu each
            // time.
            menuView.removeAllViews();
            menuWidth = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                ImageView itemView = new ImageView(getContext());
                itemView.setBackground(item.getBackground());
                itemView.setImageDrawable(item.getIcon());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClicked(SwipeMenuLayout.this, index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                        LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            // Restores the state of the row this layout now shows. A recycled layout that was open
            // for another row closes.
            scrollTo(position == openPosition ? menuWidth : 0, 0);
        }

        void swipe(int offset) {
            // Clamped to 0 through menuWidth. Example: with a 200 px menu, an offset of 250 gives
            // 200 and -30 gives 0.
            scrollTo(Math.max(0, Math.min(offset, menuWidth)), 0);
        }

        void open() {
            scrollTo(menuWidth, 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content gets exactly the offered width, so the menu starts beyond the right
            // edge.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (contentView != null) {
                contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, contentView.getLayoutParams().height));
                height = contentView.getMeasuredHeight();
            }
            // The menu takes the content's height, so the items fill the row.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The menu's width is not counted, because it lies off to the right and shows only by
            // scrolling.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (contentView != null) {
                contentView.layout(0, 0, width, height);
            }
            // Placed right of the visible area, so a scroll of menuWidth brings it fully into
            // view.
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }
}
