package com.fenvaza.mill.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvaza.mill.bean.ADInfo;
import com.fenvaza.mill.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 广告轮播：每页一张图（由监听的 displayImage 加载），底部圆点指示，定时自动翻页，点击回调 onImageClick
 */
public class ImageCycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private ArrayList<ADInfo> mInfos = new ArrayList<ADInfo>();
    private ImageCycleViewListener mListener;
    private boolean mCycling;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mCycling && mInfos.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mInfos.size(), true);
                postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        int margin = DensityUtils.dip2px(context, 8f);
        LayoutParams dotsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = margin;
        addView(mDots, dotsParams);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    /**
     * 设置轮播的广告并开始轮播
     */
    public void setImageResources(ArrayList<ADInfo> infos, ImageCycleViewListener listener) {
        mInfos = infos == null ? new ArrayList<ADInfo>() : infos;
        mListener = listener;
        mDots.removeAllViews();
        int size = DensityUtils.dip2px(getContext(), 6f);
        int gap = DensityUtils.dip2px(getContext(), 4f);
        for (int i = 0; i < mInfos.size() && mInfos.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = gap;
            params.rightMargin = gap;
            mDots.addView(dot, params);
        }
        mPager.setAdapter(new CyclePagerAdapter());
        updateDots(0);
        startImageCycle();
    }

    /**
     * 开始（或恢复）自动轮播
     */
    public void startImageCycle() {
        removeCallbacks(mCycleTask);
        mCycling = true;
        postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /**
     * 暂停自动轮播
     */
    public void pushImageCycle() {
        mCycling = false;
        removeCallbacks(mCycleTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停，松开后继续
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mCycleTask);
        } else if (mCycling && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(mCycleTask);
            postDelayed(mCycleTask, CYCLE_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    private void updateDots(int selected) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            mDots.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ADInfo info = mInfos.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(info, position, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mListener != null) {
                mListener.displayImage(info.getPic_url(), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮播的点击与图片加载回调
     */
    public interface ImageCycleViewListener {

        void onImageClick(ADInfo info, int position, View imageView);

        void displayImage(String imageURL, ImageView imageView);
    }
}
