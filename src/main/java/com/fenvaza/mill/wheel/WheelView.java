package com.fenvaza.mill.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fenvaza.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows visibleItems rows from its adapter around the current item, which
 * sits in the middle; dragging or flinging scrolls and snaps to a row, tapping a row selects it.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int JUSTIFY_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    /** Pixels the rows are shifted down from their rest position (negative = up). */
    private float scrollingOffset;

    private int[] shadowColors = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
    private Drawable centerDrawable;

    /** Off-screen container holding the rows currently drawn. */
    private final LinearLayout itemsLayout;
    private int firstShownItem = Integer.MIN_VALUE;
    private final List<View> recycledViews = new ArrayList<View>();

    private final Scroller scroller;
    private int lastScrollY;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap above or below the middle row selects the tapped row.
                int shift = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
                if (shift != 0) {
                    setCurrentItem(currentItem + shift);
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        recycledViews.clear();
        resetItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scroller.forceFinished(true);
        currentItem = Math.max(0, Math.min(index, count - 1));
        scrollingOffset = 0;
        invalidate();
    }

    /**
     * Shading over the rows above and below the middle: colours at the edge, half way and next to
     * the middle row.
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[] { start, middle, end };
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** Drawable drawn over the middle (selected) row. */
    public void setWheelForeground(int resource) {
        centerDrawable = getResources().getDrawable(resource);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void resetItems() {
        firstShownItem = Integer.MIN_VALUE;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            return itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        View sample = null;
        if (viewAdapter != null) {
            sample = getItemsCount() > 0 ? viewAdapter.getItem(0, null, itemsLayout) : viewAdapter.getEmptyItem(null, itemsLayout);
        }
        if (sample != null) {
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (sample.getMeasuredHeight() > 0) {
                return sample.getMeasuredHeight();
            }
        }
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        int height = getItemHeight() * visibleItems;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Rebuilds the off-screen rows when the first row to show has changed.
     */
    private void buildItems(int first, int last) {
        if (first == firstShownItem && itemsLayout.getChildCount() == last - first + 1
                && itemsLayout.getWidth() == getWidth()) {
            return;
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            recycledViews.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        int count = getItemsCount();
        for (int index = first; index <= last; index++) {
            View cached = recycledViews.isEmpty() ? null : recycledViews.remove(0);
            View view = index >= 0 && index < count
                    ? viewAdapter.getItem(index, cached, itemsLayout)
                    : viewAdapter.getEmptyItem(cached, itemsLayout);
            if (view == null) {
                view = new View(getContext());
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        firstShownItem = first;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        if (viewAdapter != null) {
            // One extra row on each side so rows slide in while scrolling.
            int half = centerTop / itemHeight + 2;
            buildItems(currentItem - half, currentItem + half);
            canvas.save();
            canvas.translate(0, centerTop - half * itemHeight + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
            centerDrawable.draw(canvas);
        }
        GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        topShadow.setBounds(0, 0, getWidth(), centerTop);
        topShadow.draw(canvas);
        GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        bottomShadow.setBounds(0, centerTop + itemHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidate();
            }
        }
    }

    /**
     * Moves the rows by delta pixels, changing the current item each time a full row passes; stops
     * at the first and last item.
     */
    private void doScroll(float delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float offset = scrollingOffset + delta;
        int target = currentItem - (int) (offset / itemHeight);
        target = Math.max(0, Math.min(target, count - 1));
        offset -= (currentItem - target) * itemHeight;
        if ((target == 0 && offset > 0) || (target == count - 1 && offset < 0)) {
            offset = 0;
            scroller.forceFinished(true);
        }
        currentItem = target;
        scrollingOffset = offset;
        invalidate();
    }

    /**
     * Snaps to the nearest row.
     */
    private void justify() {
        if (Math.abs(scrollingOffset) < 1) {
            if (scrollingOffset != 0) {
                scrollingOffset = 0;
                invalidate();
            }
            return;
        }
        int itemHeight = getItemHeight();
        float distance = -scrollingOffset;
        if (scrollingOffset > itemHeight / 2f) {
            distance = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2f) {
            distance = -itemHeight - scrollingOffset;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, Math.round(distance), JUSTIFY_DURATION);
        postInvalidate();
    }
}
