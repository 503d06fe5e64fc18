// Stand-in for the Banner library (com.youth.banner), which no registry serves: an image carousel.
// It pages through the images it is given (setImages), drawing each through the loader it is given
// (setImageLoader), and turns the page every two seconds while it is shown. Nothing is drawn until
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

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int DELAY = 2000;

    private final ViewPager viewPager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
                postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /** Shows the images given so far, from the first, and starts turning the pages. */
    public Banner start() {
        viewPager.setAdapter(new ImagesAdapter(new ArrayList<>(images)));
        viewPager.setCurrentItem(0, false);
        removeCallbacks(turnPage);
        postDelayed(turnPage, DELAY);
        return this;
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
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), shown.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
