/*
 * Every adapter item becomes one child, and every layout pass places the children in a row shifted
 * left by offset. The GestureDetector turns drags and flings into calls to the private scrollTo,
 * which clamps the offset to [0, maxOffset] and requests a layout. onLayout then rebuilds the
 * children if the data is marked stale, repositions them all, and recomputes maxOffset. maxOffset
 * is 0 until the first layout, so any scroll before that clamps to 0.
 */
package com.ralbetec.education.box;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A shelf: lays the adapter's views left to right at the sizes they ask for, scrolls sideways on
 * drag and fling, and reports a tap on a cell as an item click. The cells are built once per
 * adapter or data change, after this view is measured, since the adapters size them from it.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Set by the observer and cleared only at the end of a rebuild in onLayout, so several
     * notifications before one layout cause only one rebuild.
     */
    private boolean dataChanged = true;
    /**
     * Pixels the row is shifted left. scrollTo keeps it inside [0, maxOffset], and setAdapter sets
     * it back to 0 directly.
     */
    private int offset;
    /**
     * Row width minus view width from the last layout, never negative. It keeps its old value
     * until the next layout, so a scroll right after a data change clamps to the old row.
     */
    private int maxOffset;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /**
     * Each run reads the Scroller's current X, applies it through scrollTo and posts itself again.
     * It stops when computeScrollOffset reports the fling done, which also happens after onDown
     * forces it to finish.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX());
                post(this);
            }
        }
    };

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here is what makes the detector keep receiving the rest of the
                // gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous X minus the current X, so dragging the finger 10 px to
                // the left gives +10 and raises the offset.
                scrollTo(offset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocityX) must raise
                // the offset. The bounds 0 and maxOffset match the clamp in scrollTo.
                scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
                post(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index equals adapter position because onLayout adds one child per item, in
                // order. Only X is tested, and a tap right of the last cell returns false.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first keeps later changes in the old adapter from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offset = 0;
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the cell at position stands at the left edge.
     */
    @Override
    public void setSelection(int position) {
        // Adding the current offset to the child's on-screen left gives its row position. Example:
        // offset 50 and left 120 scroll to 170, clamped to maxOffset.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(offset + getChildAt(position).getLeft());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void scrollTo(int newOffset) {
        // Example: with maxOffset 300, a request of 350 gives 300 and a request of -20 gives 0.
        offset = Math.max(0, Math.min(newOffset, maxOffset));
        // Children move only through the next layout pass; View.scrollTo is never used.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // changed is true when this view's bounds change, so a new size also rebuilds the cells
        // from the adapter.
        if (dataChanged || changed) {
            // Each item's view is built fresh with a null convertView; nothing is recycled.
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // Passing true as preventRequestLayout adds the child without triggering another
                // layout in the middle of this one.
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }
        int x = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            child.measure(spec(params.width, getWidth()), spec(params.height, getHeight()));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // x + offset is the full row width. Example: three 150 px cells in a 400 px view give 450
        // - 400 = 50; a row narrower than the view gives 0.
        maxOffset = Math.max(0, x + offset - getWidth());
    }

    /**
     * Example: a width of WRAP_CONTENT (-2) in a 400 px parent gives AT_MOST 400, and a width of
     * 120 gives EXACTLY 120.
     */
    private static int spec(int size, int parentSize) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST);
    }
}
