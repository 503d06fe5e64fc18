/*
 * Points a Banner at a list of image paths, loads each one through Utils.setPicassoImage with a
 * placeholder, and then starts the banner.
 */
package com.selvebex.ylm.xwutils;

import android.content.Context;
import android.widget.ImageView;

import com.selvebex.ylm.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 详情页顶部的图片轮播
 */
public class BannerViewUtils {

    public static void setBanner(Banner banner, ArrayList<String> images) {
        banner.setImageLoader(new PicassoImageLoader());
        banner.setImages(images);
        banner.start();
    }

    private static class PicassoImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // CENTER_CROP fills the banner frame, cropping overflow instead of leaving empty
            // bands.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each path must be a String; any other type in the list throws ClassCastException at
            // this cast.
            Utils.setPicassoImage(context, (String) path, imageView, R.mipmap.zw);
        }
    }
}
