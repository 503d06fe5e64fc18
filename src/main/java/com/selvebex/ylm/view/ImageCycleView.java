/*
 * Hosts a ViewPager that fills this frame, whose adapter makes one centre-cropped ImageView per
 * URL. setImageResources swaps the list and installs a fresh adapter, returning to the first page.
 * startImageCycle and pauseImageCycle add or remove a handler task that advances one page every
 * three seconds, wrapping from the last page to the first. Image loading and tap handling are left
 * to the listener, which may be null.
 */
package com.selvebex.ylm.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * An image banner: a ViewPager of ImageViews that moves to the next image every few seconds
 * while started, and wraps from the last image to the first. The listener loads each image
 * and hears taps.
 */
public class ImageCycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mViewPager;
    /**
     * Bound to the looper of the thread that builds the view, normally the main thread, so the
     * task can move the pager.
     */
    private final Handler mHandler = new Handler();
    private ArrayList<String> mImageUrls = new ArrayList<>();
    private ImageCycleViewListener mListener;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageUrls.size();
            // With zero or one image there is nothing to advance, but the task still reposts, so
            // cycling resumes if more images are set later; with 3 images, index 2 moves to
            // (2+1)%3 = 0.
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the given image URLs, starting from the first.
     */
    public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener listener) {
        mImageUrls = imageUrlList != null ? imageUrlList : new ArrayList<String>();
        mListener = listener;
        mViewPager.setAdapter(new CycleAdapter());
    }

    /** Starts (or restarts) moving to the next image every few seconds. */
    public void startImageCycle() {
        // Removing first keeps only one task queued, so calling start twice doesn't double the
        // speed.
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /** Stops the automatic cycling. */
    public void pauseImageCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The position is captured for each page, so a tap reports the list index of the
            // tapped image.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(position, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Runs each time the pager creates a page, so a page destroyed and created again loads
            // its image again.
            if (mListener != null) {
                mListener.displayImage(mImageUrls.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        /** The image at position was tapped. */
        void onImageClick(int position, View imageView);

        /** Load imageURL into imageView. */
        void displayImage(String imageURL, ImageView imageView);
    }
}
