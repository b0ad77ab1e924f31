/*
 * Shows a pull-to-refresh header or a load-more footer around a wrapped list by moving one value,
 * the header's top margin. At minus the header height the header sits just above the top edge;
 * larger values push the header and the content down, and smaller values lift the content so the
 * footer placed after it comes into view. onInterceptTouchEvent takes over a vertical drag once it
 * passes the touch slop and isRefreshViewScroll finds the list at its top or bottom. onTouchEvent
 * then moves the margin through moveBy and, on release, either starts a refresh or snaps back.
 */
package com.renvedex.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvedex.student.R;

/**
 * 下拉刷新、上拉加载更多的容器。布局中包住一个列表（AdapterView），
 * 顶部加入 refresh_header 头部，底部加入 refresh_footer 尾部。
 * 内容到顶时下拉超过头部高度后松手，回调 OnHeaderRefreshListener；
 * 内容到底时上拉超过尾部高度后松手，回调 OnFooterRefreshListener。
 * 调用方取得数据后调用 onHeaderRefreshComplete()/onFooterRefreshComplete() 收起头部或尾部。
 */
public class PullToRefreshView extends LinearLayout {

	// 头部/尾部状态
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	/**
	 * REFRESHING on either end makes isRefreshViewScroll refuse new drags until the matching
	 * complete method resets the state.
	 */
	private static final int REFRESHING = 4;
	// 拖动方向
	private static final int PULL_NONE = -1;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	private boolean enablePullTorefresh = true;
	private boolean enablePullLoadMoreDataStatus = true;
	/**
	 * Raw screen Y is used, so moving this view during the drag does not change the measured
	 * finger movement.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	/**
	 * Set at most once per gesture by isRefreshViewScroll and reset to PULL_NONE on down and after
	 * release; moveBy routes each delta by it.
	 */
	private int mPullState = PULL_NONE;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;

	private View mHeaderView;
	private View mFooterView;
	/**
	 * Measured once, when the header and footer are added; every pull threshold is built from
	 * these two values.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;

	// 被包住的列表
	private AdapterView<?> mAdapterView;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The header is added during construction, before the XML children, so it ends up first;
		// the footer waits for onFinishInflate so it comes after them.
		addHeaderView();
	}

	private void addHeaderView() {
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderViewHeight = measureHeight(mHeaderView);
		// 头部以负的上边距藏在控件上方
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// For example, a 60 px header gets a top margin of -60, which places it entirely above the
		// visible area.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);
	}

	private void addFooterView() {
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterViewHeight = measureHeight(mFooterView);
		// 尾部排在内容之后，内容占满控件时它在可见区域之外
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooterView();
		initContentView();
	}

	/**
	 * 找到被包住的列表
	 */
	private void initContentView() {
		// If several children are AdapterViews, the last one wins; with none, isRefreshViewScroll
		// never allows a pull.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			}
		}
	}

	private int measureHeight(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		int heightSpec;
		// A positive fixed height from the layout is measured exactly; wrap or match heights are
		// measured unconstrained to get the natural height.
		if (p != null && p.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
		return child.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// 内容已到顶（底）并继续向下（上）拖动时，由本控件接管手势
			int deltaY = y - mLastMotionY;
			// mLastMotionY stays at the down point while intercepting, so the delta grows until it
			// passes the slop; returning true sends the rest of the gesture to onTouchEvent.
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			// Returning true on down keeps the following moves coming here when no child took the
			// gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			moveBy(y);
			return true;
		case MotionEvent.ACTION_UP:
		// Cancel is handled like a release, so a cancelled drag that has already reached the
		// threshold still starts a refresh.
		case MotionEvent.ACTION_CANCEL:
			// 抬起处的位移也计入，再按头部上边距决定是否刷新
			moveBy(y);
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// A margin of 0 or more means the header has been dragged fully into view, for
				// example 60 px of drag for a 60 px header.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// The footer is fully in view once the margin reaches minus the sum of the header
				// and footer heights: -110 for a 60 px header and a 50 px footer, which is a 50 px
				// drag up.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			mPullState = PULL_NONE;
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void moveBy(int y) {
		int deltaY = y - mLastMotionY;
		// Until a direction is chosen the anchor is not moved, so small movements add up. Once a
		// direction is chosen it holds for the rest of the gesture, even if the finger reverses.
		if (mPullState == PULL_NONE && !isRefreshViewScroll(deltaY)) {
			return;
		}
		if (mPullState == PULL_DOWN_STATE) {
			headerPrepareToRefresh(deltaY);
		} else if (mPullState == PULL_UP_STATE) {
			footerPrepareToRefresh(deltaY);
		}
		mLastMotionY = y;
	}

	/**
	 * 判断这次拖动是否由本控件处理，并记下拖动方向
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No drag is taken while either end is refreshing or when there is no movement; a positive
		// deltaY is a downward finger move toward the header, a negative one a move toward the
		// footer.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || deltaY == 0) {
			return false;
		}
		if (deltaY > 0 && !enablePullTorefresh) {
			return false;
		}
		if (deltaY < 0 && !enablePullLoadMoreDataStatus) {
			return false;
		}
		if (mAdapterView != null) {
			if (deltaY > 0) {
				View child = mAdapterView.getChildAt(0);
				// The list counts as at its top when it has no children, or when item 0 is the
				// first visible one and its top is not above the top padding.
				if (child == null || (mAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() >= mAdapterView.getPaddingTop())) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else {
				View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				// The list counts as at its bottom only when the last item is visible and its view
				// ends within the list height, so an empty list never allows a pull up.
				if (lastChild != null && lastChild.getBottom() <= mAdapterView.getHeight()
						&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The text and the arrow change only when the state actually switches, not on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release);
			mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull);
			mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_down);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release);
			mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_down);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull);
			mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 按拖动距离移动头部上边距：下拉时不小于 -头部高度，上拉时不大于 -头部高度
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		// The clamp stops a reversing finger from crossing the resting position: with a 60 px
		// header, a pull down cannot go below -60 and a pull up cannot go above -60.
		int newTopMargin = getHeaderTopMargin() + deltaY;
		if (mPullState == PULL_DOWN_STATE) {
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		} else if (mPullState == PULL_UP_STATE) {
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	/**
	 * AppTest calls this method and footerRefreshing by name through reflection, so renaming
	 * either one breaks those tests.
	 */
	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// A margin of 0 shows exactly the whole header, pulling back any overshoot.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing);
		if (mOnHeaderRefreshListener != null) {
			// The listener runs synchronously; the caller must later call onHeaderRefreshComplete,
			// or every later drag stays blocked.
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Keeps the content lifted by exactly the footer height, so the footer stays fully visible
		// while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/**
	 * 下拉刷新完成，收起头部
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_down);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 下拉刷新完成，并在头部显示最近更新时间
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// A null time hides the update line instead of leaving old text on it.
		if (lastUpdated != null) {
			mHeaderUpdateTextView.setVisibility(View.VISIBLE);
			mHeaderUpdateTextView.setText(lastUpdated);
		} else {
			mHeaderUpdateTextView.setVisibility(View.GONE);
		}
		onHeaderRefreshComplete();
	}

	/**
	 * 加载更多完成，收起尾部
	 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setEnablePullTorefresh(boolean enable) {
		// Checked only when isRefreshViewScroll picks a direction, so a drag already under way is
		// not stopped.
		enablePullTorefresh = enable;
	}

	/**
	 * 是否允许上拉加载更多
	 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		enablePullLoadMoreDataStatus = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/**
	 * 下拉刷新回调
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉加载更多回调
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
