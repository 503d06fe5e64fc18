/*
 * Reads image records from the device's MediaStore and decodes downscaled bitmaps off the main
 * thread, passing each result to IPhotoPickupView. Every task does its work in doInBackground and
 * calls the view from onPostExecute, which AsyncTask runs on the main thread, so the callbacks may
 * touch views directly. The thumbnail and large loads share decodeBitmap and differ only in which
 * callback they fire. The obj argument is handed back untouched so the caller can tell which view
 * the bitmap was for. Tasks run on THREAD_POOL_EXECUTOR so several decodes can run at once rather
 * than queueing one after another on AsyncTask's default serial executor.
 */
package com.selvebex.ylm.Evaluation.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.selvebex.ylm.Evaluation.view.IPhotoPickupView;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 相册图片：在子线程里读出手机里的所有图片，解码缩略图和大图，结果回调给 IPhotoPickupView(主线程)。
 */
public class MediaUtils {

    /**
     * 一张图片的属性
     */
    public static class ImageProperty implements Serializable {
        /**
         * Row id taken from MediaStore's _ID column.
         */
        public long id;
        /**
         * 图片文件的完整路径
         */
        public String fullPath;
        /**
         * 加入相册的时间(秒)
         */
        public long dateAdded;
    }

    /**
     * 读出相册(MediaStore)里的所有图片，完成后回调 onRefreshComplete，map 的 key 是图片的路径
     */
    public static void refreshImages(final Context context, final IPhotoPickupView view) {
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        new AsyncTask<Void, Void, HashMap<String, ImageProperty>>() {
            @Override
            protected HashMap<String, ImageProperty> doInBackground(Void... params) {
                HashMap<String, ImageProperty> images = new HashMap<>();
                // The column order here fixes the indexes 0, 1 and 2 read in the loop below.
                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED};
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // A null cursor yields an empty map, so the view still gets its callback and can
                // show its empty state.
                if (cursor == null) {
                    return images;
                }
                while (cursor.moveToNext()) {
                    ImageProperty img = new ImageProperty();
                    img.id = cursor.getLong(0);
                    img.fullPath = cursor.getString(1);
                    img.dateAdded = cursor.getLong(2);
                    // Rows without a file path are skipped, and rows that share a path collapse
                    // into one entry, the last one read.
                    if (img.fullPath != null) {
                        images.put(img.fullPath, img);
                    }
                }
                cursor.close();
                return images;
            }

            @Override
            protected void onPostExecute(HashMap<String, ImageProperty> images) {
                view.onRefreshComplete(uri.toString(), images);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 解码边长不小于 size 的缩略图，完成后回调 onThumbnailBitmapReady(obj, img, bitmap)
     */
    public static void loadThumbnail(final Object obj, final ImageProperty img, final int size,
                                     final IPhotoPickupView view) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return decodeBitmap(img.fullPath, size);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                view.onThumbnailBitmapReady(obj, img, bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 解码查看用的大图(宽约 size)，完成后回调 onLargeBitmapReady(obj, img, bitmap)
     */
    public static void loadLargeBitmap(final Object obj, final ImageProperty img, final int size,
                                       final IPhotoPickupView view) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return decodeBitmap(img.fullPath, size);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                view.onLargeBitmapReady(obj, img, bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 按 size 缩小解码，避免把整张大图读进内存
     */
    private static Bitmap decodeBitmap(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image's width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while both sides would still be at least size pixels after
        // halving again. Example: a 4000x3000 image with size 356 goes 1, 2 (2000x1500), 4
        // (1000x750), 8 (500x375) and then stops, because 4000/16 = 250 is below 356. The bitmap
        // therefore comes out at about 500x375.
        while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // If the file can't be decoded, decodeFile returns null, and that null is what reaches the
        // view's callback.
        return BitmapFactory.decodeFile(path, options);
    }
}
