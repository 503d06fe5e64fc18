/*
 * Shows the chosen images as tiles in a SimpleGrid, followed by a "+" tile while fewer than
 * MAX_PHOTO_NUM are chosen, and sends both kinds of tap to PhotoPickupActivity. The hosting
 * activity must call initView before updateImgGrid. Its onActivityResult must pass
 * REQUEST_PICK_PHOTO results to pickPhotoResult and REQUEST_LOOK_IMAGE results to lookImageResult.
 * Each of those replaces the whole list with the one the picker sent back and rebuilds the grid,
 * so mImages changes only through a returned list.
 */
package com.selvebex.ylm.Evaluation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvebex.ylm.Evaluation.util.MediaUtils;
import com.selvebex.ylm.Evaluation.view.PhotoPickupActivity;
import com.selvebex.ylm.Evaluation.widget.SimpleGrid;
import com.selvebex.ylm.interfaces.FinalNumInter;

import java.io.File;
import java.util.ArrayList;

/**
 * 评价页的图片网格：显示选中的图片，最后一格"+"去选图片(43009)，点图片去查看、去掉图片(289)。
 * 两个结果由页面的 onActivityResult 交回 pickPhotoResult / lookImageResult。
 */
public class PhotoPresenter implements FinalNumInter {

    private Activity mActivity;
    private SimpleGrid mGrid;
    /**
     * Images currently shown, in the order the picker returned them; every launch of the picker
     * also sends this list as its starting selection.
     */
    private ArrayList<MediaUtils.ImageProperty> mImages = new ArrayList<>();

    /**
     * @param type 用图片的页面(如 "feedback")；the grid works the same for every page
     */
    public PhotoPresenter(Activity activity, String type) {
        this.mActivity = activity;
    }

    public void initView(SimpleGrid grid) {
        this.mGrid = grid;
    }

    /**
     * 按选中的图片重建网格
     */
    public void updateImgGrid() {
        // Tiles are rebuilt from scratch on each call instead of being updated, so the grid always
        // matches mImages, including after images are removed in look mode.
        mGrid.removeAllViews();
        for (MediaUtils.ImageProperty img : mImages) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mActivity).load(new File(img.fullPath)).centerCrop().into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any image tile opens look mode over the whole list, not only the tapped
                    // image, and the picker starts with every image checked.
                    startPickup(true, REQUEST_LOOK_IMAGE);
                }
            });
            mGrid.addView(imageView);
        }
        // The "+" tile is left out once the list is full, so the pick screen can't be opened with
        // no room left.
        if (mImages.size() < MAX_PHOTO_NUM) {
            TextView add = new TextView(mActivity);
            add.setText("+");
            add.setTextSize(36);
            add.setTextColor(Color.parseColor("#999999"));
            add.setGravity(Gravity.CENTER);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(2, Color.parseColor("#dddddd"));
            add.setBackground(border);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPickup(false, REQUEST_PICK_PHOTO);
                }
            });
            mGrid.addView(add);
        }
    }

    private void startPickup(boolean look, int requestCode) {
        Intent intent = new Intent(mActivity, PhotoPickupActivity.class);
        intent.putExtra(PhotoPickupActivity.EXTRA_LOOK, look);
        intent.putExtra(PhotoPickupActivity.EXTRA_MAX_NUM, MAX_PHOTO_NUM);
        // The current list goes along as the starting selection, so picking again keeps earlier
        // choices and counts them toward the limit.
        intent.putExtra(PhotoPickupActivity.EXTRA_SELECTED, mImages);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选图片的结果：选中的全部图片
     */
    public void pickPhotoResult(Intent data) {
        mImages = PhotoPickupActivity.getSelectedImgPros(data);
        updateImgGrid();
    }

    /**
     * 查看图片的结果：留下的图片
     */
    public void lookImageResult(Intent data) {
        mImages = PhotoPickupActivity.getSelectedImgPros(data);
        updateImgGrid();
    }
}
