package com.selvebex.ylm.Evaluation.view;

import android.graphics.Bitmap;

import com.selvebex.ylm.Evaluation.util.MediaUtils;

import java.util.HashMap;

public interface IPhotoPickupView {
	/**
	 * 刷新完成各个图片的异步处理
	 * @param uri 相册所对应的uri
	 * @param imageArray hash map，存取了所有uri中包含的图片属性
	 */
	public void onRefreshComplete(String uri,HashMap<String,MediaUtils.ImageProperty> imageArray);
	/**
	 * 各个图片缩略图的异步处理
	 * @param obj	调用者的返回
	 * @param img	图片的属性
	 * @param b		bitmap
	 */
	public void onThumbnailBitmapReady(Object obj,MediaUtils.ImageProperty img,Bitmap b);
	/**
	 * 各个图片大小图的异步处理
	 * @param obj	调用者的返回
	 * @param img	图片的属性
	 * @param b		bitmap
	 */
	public void onLargeBitmapReady(Object obj,MediaUtils.ImageProperty img,Bitmap b);

}
