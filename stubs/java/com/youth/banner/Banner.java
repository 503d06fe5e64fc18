// Stand-in for the Banner library (com.youth.banner), which no registry serves: an image carousel.
// It pages through the images it is given (setImages), drawing each through the loader it is given
// (setImageLoader), and turns the page every delay time while it is shown. Nothing is drawn until
// start().
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean playing;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The images to show, in order; each item is handed to the loader as its path. */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Milliseconds between two pages. */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the images given so far, from the first, and starts turning the pages. */
    public Banner start() {
        viewPager.setAdapter(new ImagesAdapter(new ArrayList<>(images)));
        viewPager.setCurrentItem(0, false);
        if (autoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        removeCallbacks(turnPage);
        playing = true;
        postDelayed(turnPage, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(turnPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class ImagesAdapter extends PagerAdapter {

        private final List<Object> shown;

        ImagesAdapter(List<Object> shown) {
            this.shown = shown;
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = imageLoader != null
                    ? imageLoader.createImageView(getContext())
                    : new ImageView(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), shown.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
