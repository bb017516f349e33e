/*
 * Drives a refresh header and a load-more footer from touch and scroll events. Each busy state is
 * a flag that blocks new triggers until the caller clears it. A drag resizes the header's content
 * height, and release either starts a refresh or collapses the header. An idle scroll reaching the
 * end, or a footer tap, goes through the same load-more guard. The header's layout height, read
 * once at inflation, serves both as the release threshold and as the open height during a refresh.
 */
package com.zaldeza.isofoobusiness.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;

/**
 * ListView with a pull-down refresh header (always the row at position 0, so item positions
 * start at 1) and a "查看更多" footer. Pulling the top of the list down past the header height
 * calls onRefresh; tapping the footer, or scrolling to the end of the list, calls onLoadMore
 * while pull-load is enabled (the default). Callers end both states with stopRefresh /
 * stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no touch is tracked. It is set on down and cleared on up or cancel, so a move
	 * without a recorded down starts from its own position with a delta of 0.
	 */
	private float mLastY = -1;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgressBar;
	/**
	 * Threshold and open height for a refresh. It comes from the header layout and is captured
	 * before the header is collapsed.
	 */
	private int mHeaderHeight;
	private boolean mPullRefreshing = false;

	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgressBar;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		setOnScrollListener(this);
		setOverScrollMode(OVER_SCROLL_NEVER);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgressBar = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		// Must be read before setVisibleHeight(0), which overwrites these same layout params.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setVisibleHeight(0);
		// Added at construction so the header is always position 0. The false flag makes it
		// non-selectable.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** Enables or disables load-more; the footer is shown or hidden with it. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears any load-more in progress, so turning load-more off mid-load leaves no busy
		// flag set.
		stopLoadMore();
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void hidefooter() {
		mFooterContent.setVisibility(GONE);
	}

	public void setfooter() {
		mFooterContent.setVisibility(VISIBLE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setVisibleHeight(0);
		mHeaderHint.setText("下拉刷新");
		mHeaderProgressBar.setVisibility(GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText("查看更多");
		mFooterProgressBar.setVisibility(GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamped at 0, so dragging back up past the start cannot give the header a negative
		// height.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setVisibleHeight(mHeaderHeight);
		mHeaderHint.setText("正在加载...");
		mHeaderProgressBar.setVisibility(VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// A load-more never overlaps another one or a running refresh. A blocked call is dropped,
		// not queued.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		mFooterProgressBar.setVisibility(VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Resizes the header only while the list shows its top row and no refresh runs. Once
			// the header is partly open, upward moves (negative delta) shrink it again.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// Finger travel is divided by 1.8 for resistance. For example, a 90-pixel move
				// grows the header by 50.
				setVisibleHeight((int) (getVisibleHeight() + deltaY / 1.8f));
				mHeaderHint.setText(getVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the header row pinned at the top while its height changes under the
				// finger.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing && getVisibleHeight() > 0) {
				// Released past the full height, the refresh starts and the header stays open.
				// Released short of it, the header collapses with no callback.
				if (getVisibleHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					stopRefresh();
				}
			}
			break;
		}
		// The base class still gets every event, so ordinary scrolling and item taps keep working
		// alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reaching the footer by scrolling loads the next page; a list that fits on the screen
		// (first row still visible) loads only from a tap on the footer.
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1
				&& mFooterContent.getVisibility() == VISIBLE) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
