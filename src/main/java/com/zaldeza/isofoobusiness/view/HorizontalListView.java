/*
 * Lays out all children side by side and scrolls the whole strip by moving the view's own scroll
 * offset; views are not recycled as they leave the screen. A data change only raises a flag, and
 * the next measure or layout rebuilds every child from the adapter. Each touch event reaches a
 * GestureDetector before normal dispatch: drags and flings move the offset, and taps are
 * hit-tested against children. mMaxX is recomputed on each layout, and every scroll position
 * passes through clamp.
 */
package com.zaldeza.isofoobusiness.view;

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
 * A list laid out left to right. Every adapter row is a child (the lists shown are short: category
 * tabs, order images). Dragging and flinging scroll it; a tap on a row goes to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Raised by setAdapter and the data observer, and cleared only at the end of fillChildren.
	 */
	private boolean mDataChanged = false;
	/**
	 * Farthest scroll offset: content width plus horizontal padding minus the view's width, never
	 * below 0.
	 */
	private int mMaxX = 0;
	/**
	 * True once the current gesture has started dragging. onInterceptTouchEvent returns it, so
	 * children stop getting that gesture.
	 */
	private boolean mIsScrolling = false;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling still running.
				mScroller.forceFinished(true);
				mIsScrolling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!mIsScrolling) {
					mIsScrolling = true;
					if (getParent() != null) {
						// Asks ancestors not to intercept the rest of the gesture once horizontal
						// dragging begins.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				// distanceX is previous x minus current x. Dragging left therefore raises the
				// scroll offset and moves the content left.
				scrollTo(clamp(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has negative velocity but must
				// raise the scroll offset. The fling is bounded to 0..mMaxX.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Turns the tap into content coordinates by adding the scroll offset, the same
				// space the children were laid out in.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY() + getScrollY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						// Child index equals adapter position because fillChildren adds exactly
						// one child per position, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Drops the old children and scrolls back to the start. The next measure rebuilds the
		// children from the new adapter.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// no selection in this list
	}

	/** Rebuilds the children from the adapter, passing the old child as convertView. */
	private void fillChildren() {
		// Keeps the old children so each position gets back its previous view as convertView.
		// Positions beyond the old count get null.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Adds without requesting another layout, since this runs inside measure or layout.
			addViewInLayout(child, -1, lp, true);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillChildren();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int avail = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
		int totalWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// An explicit width is exact. Wrap and match widths are both measured unconstrained,
			// because the strip itself has no width limit.
			int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hs;
			// Height rules: an explicit size wins, an unspecified parent leaves it free,
			// match_parent fills an exact parent, and anything else is capped at the height inside
			// the padding.
			if (lp.height >= 0) {
				hs = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				hs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else if (heightMode == MeasureSpec.EXACTLY && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				hs = MeasureSpec.makeMeasureSpec(avail, MeasureSpec.EXACTLY);
			} else {
				hs = MeasureSpec.makeMeasureSpec(avail, MeasureSpec.AT_MOST);
			}
			child.measure(ws, hs);
			totalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(
				resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			fillChildren();
			// If the data changed after measuring, the children are rebuilt and remeasured at the
			// bounds already assigned before being placed.
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w;
		}
		// For example, children totalling 900 px with 10 px padding on each side in a 400 px view
		// give 10 + 900 + 10 - 400 = 520.
		mMaxX = Math.max(0, x + getPaddingRight() - (right - left));
		// Re-clamps the current offset, so content that shrank cannot leave the strip scrolled
		// past its end.
		scrollTo(clamp(getScrollX()), 0);
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, mMaxX));
	}

	@Override
	public void computeScroll() {
		// Advances a running fling by one frame and asks for the next one until the scroller
		// finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the detector first, even ones a child handles, so a drag that starts
		// over a child still scrolls.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mIsScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Claims the gesture when no child does, so later move and up events keep arriving through
		// dispatchTouchEvent to the detector.
		return true;
	}
}
