/*
 * Lets the user pick up to maxNum images from the device gallery, or review and uncheck an
 * existing set, and returns the final set under EXTRA_SELECTED. onCreate reads the three extras,
 * seeds mSelected from the incoming list and sizes the cells. It then fills mImages either
 * straight from that list (look mode) or asynchronously through MediaUtils.refreshImages, whose
 * onRefreshComplete callback sorts and shows the gallery. Tapping a cell toggles its path in
 * mSelected and refreshes both the adapter and the done counter. Each cell's ImageView is tagged
 * with the path it should show, and a bitmap from MediaUtils is applied only if that tag still
 * matches.
 */
package com.selvebex.ylm.Evaluation.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.Evaluation.util.MediaUtils;
import com.selvebex.ylm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 选图片：列出手机相册里的图片(新的在前)，最多选 EXTRA_MAX_NUM 张，点"完成"把选中的全部图片返回。
 * EXTRA_LOOK 为 true 时是查看已选的图片：一列大图，去掉勾选的图片后点"完成"返回留下的图片。
 * 结果用 getSelectedImgPros 读出。
 */
public class PhotoPickupActivity extends AppCompatActivity implements IPhotoPickupView {

    /**
     * Key used both for the starting selection sent in and for the result sent back, each as an
     * ArrayList of ImageProperty.
     */
    public static final String EXTRA_SELECTED = "selected_img_pros";
    public static final String EXTRA_MAX_NUM = "max_num";
    public static final String EXTRA_LOOK = "look";

    private GridView mGridView;
    private TextView mTxtDone;
    private TextView mTxtEmpty;
    private boolean isLook;
    /**
     * Selection limit taken from EXTRA_MAX_NUM; it is 1 when the caller sends none.
     */
    private int maxNum;
    /**
     * Cell height in pixels, also passed to MediaUtils as the target decode size.
     */
    private int itemSize;
    /**
     * Items the grid shows, in display order; adapter positions index into this list.
     */
    private ArrayList<MediaUtils.ImageProperty> mImages = new ArrayList<>();
    /**
     * 选中的图片，按选中的先后，key 是路径
     */
    private LinkedHashMap<String, MediaUtils.ImageProperty> mSelected = new LinkedHashMap<>();
    private PhotoAdapter mAdapter;

    /**
     * @return 选中的图片，没有结果时为 null
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<MediaUtils.ImageProperty> getSelectedImgPros(Intent data) {
        if (data == null) {
            // The back button sets a result with no Intent, so callers get null here in that case,
            // not an empty list.
            return null;
        }
        return (ArrayList<MediaUtils.ImageProperty>) data.getSerializableExtra(EXTRA_SELECTED);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pickup);
        Intent intent = getIntent();
        isLook = intent.getBooleanExtra(EXTRA_LOOK, false);
        maxNum = intent.getIntExtra(EXTRA_MAX_NUM, 1);
        ArrayList<MediaUtils.ImageProperty> selected =
                (ArrayList<MediaUtils.ImageProperty>) intent.getSerializableExtra(EXTRA_SELECTED);
        if (selected != null) {
            for (MediaUtils.ImageProperty img : selected) {
                // Keyed by path, so an incoming image shows as checked wherever the same path
                // appears in the gallery list.
                mSelected.put(img.fullPath, img);
            }
        }

        TextView title = (TextView) findViewById(R.id.photo_pickup_title);
        title.setText(isLook ? "查看图片" : "选择图片");
        findViewById(R.id.photo_pickup_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mTxtDone = (TextView) findViewById(R.id.photo_pickup_done);
        mTxtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result is a new ArrayList in selection order, which is the LinkedHashMap's
                // insertion order; an image that is unchecked and checked again moves to the end.
                data.putExtra(EXTRA_SELECTED, new ArrayList<>(mSelected.values()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mTxtEmpty = (TextView) findViewById(R.id.photo_pickup_empty);

        mGridView = (GridView) findViewById(R.id.photo_pickup_grid);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (isLook) {
            mGridView.setNumColumns(1);
            // Look mode shows one full-width image per row, so each cell is as tall as the screen
            // is wide.
            itemSize = screenWidth;
        } else {
            // Converts 2dp to pixels with rounding, e.g. 6px at density 3. The width is split in
            // three after two such gaps, so a 1080px screen gives cells of (1080 - 12) / 3 =
            // 356px.
            int spacing = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
            itemSize = (screenWidth - spacing * 2) / 3;
        }
        mAdapter = new PhotoAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImages.get(position));
            }
        });
        // The counter shows the incoming selection count before any image has loaded.
        updateDone();

        if (isLook) {
            // Look mode lists only the images passed in, and all of them start checked, so tapping
            // unchecks the ones to drop.
            mImages.addAll(mSelected.values());
            mAdapter.notifyDataSetChanged();
        } else {
            MediaUtils.refreshImages(this, this);
        }
    }

    /**
     * Unchecking always works. Checking is refused with a toast once mSelected already holds
     * maxNum images, and in that case nothing is redrawn.
     */
    private void toggle(MediaUtils.ImageProperty img) {
        if (mSelected.containsKey(img.fullPath)) {
            mSelected.remove(img.fullPath);
        } else if (mSelected.size() >= maxNum) {
            Toast.makeText(this, "最多只能选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.put(img.fullPath, img);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mTxtDone.setText("完成(" + mSelected.size() + "/" + maxNum + ")");
    }

    @Override
    public void onRefreshComplete(String uri, HashMap<String, MediaUtils.ImageProperty> imageArray) {
        mImages.clear();
        mImages.addAll(imageArray.values());
        // Comparing b to a sorts by dateAdded, newest first; images with the same time keep the
        // map's iteration order.
        Collections.sort(mImages, new Comparator<MediaUtils.ImageProperty>() {
            @Override
            public int compare(MediaUtils.ImageProperty a, MediaUtils.ImageProperty b) {
                return Long.compare(b.dateAdded, a.dateAdded);
            }
        });
        // The empty hint appears only when the gallery query returned no images.
        mTxtEmpty.setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onThumbnailBitmapReady(Object obj, MediaUtils.ImageProperty img, Bitmap b) {
        // obj is the ImageView that getView passed to MediaUtils, so the cast holds for bitmaps
        // this adapter requested.
        showBitmap((ImageView) obj, img, b);
    }

    @Override
    public void onLargeBitmapReady(Object obj, MediaUtils.ImageProperty img, Bitmap b) {
        showBitmap((ImageView) obj, img, b);
    }

    /**
     * 只有 ImageView 还在显示这张图片时才设置(列表滚动时 View 会被复用)
     */
    private void showBitmap(ImageView imageView, MediaUtils.ImageProperty img, Bitmap b) {
        if (img.fullPath.equals(imageView.getTag())) {
            imageView.setImageBitmap(b);
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                FrameLayout item = new FrameLayout(PhotoPickupActivity.this);
                // Each cell is itemSize pixels tall and as wide as its column.
                item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
                holder = new ViewHolder();
                holder.image = new ImageView(PhotoPickupActivity.this);
                holder.image.setScaleType(isLook ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                holder.image.setBackgroundColor(Color.parseColor("#eeeeee"));
                item.addView(holder.image, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                holder.check = new CheckBox(PhotoPickupActivity.this);
                // The box only displays state and takes no focus, so taps reach the grid's item
                // click listener and go through toggle.
                holder.check.setClickable(false);
                holder.check.setFocusable(false);
                item.addView(holder.check, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.RIGHT));
                item.setTag(holder);
                convertView = item;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MediaUtils.ImageProperty img = mImages.get(position);
            holder.check.setChecked(mSelected.containsKey(img.fullPath));
            // A new load starts only when the recycled view was showing a different path, so
            // rebinding the same path after a toggle keeps the bitmap already shown. Clearing the
            // drawable first keeps the previous image from showing while the new one decodes.
            if (!img.fullPath.equals(holder.image.getTag())) {
                holder.image.setTag(img.fullPath);
                holder.image.setImageDrawable(null);
                if (isLook) {
                    MediaUtils.loadLargeBitmap(holder.image, img, itemSize, PhotoPickupActivity.this);
                } else {
                    MediaUtils.loadThumbnail(holder.image, img, itemSize, PhotoPickupActivity.this);
                }
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView image;
        CheckBox check;
    }
}
