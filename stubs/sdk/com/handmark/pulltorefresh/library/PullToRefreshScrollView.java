// Stand-in for the Android-PullToRefresh library (not served here): a real ScrollView that refreshes when pulled past its ends.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    // Told the scroll offset each time the content scrolls.
    public interface OnSscrollListener {
        void onSScroll(int scrollY);
    }

    private OnSscrollListener mOnSscrollListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mOnSscrollListener != null) {
                    mOnSscrollListener.onSScroll(t);
                }
            }
        };
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        return content == null || scrollView.getScrollY() >= content.getHeight()
                - (scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom());
    }

    public void setOnSscrollListener(OnSscrollListener listener) {
        mOnSscrollListener = listener;
    }
}
