/*
 * Static helpers for screens, with no shared state between them. They load images with Picasso
 * behind a placeholder, show a call dialog that opens the dialer, and hide the soft keyboard. They
 * also format seconds as a clock string, read the version name and screen size, and make the
 * status bar transparent. pickImage sends its result to the activity's onActivityResult, and
 * copyToFile can copy the uri found there into a file of the app's choosing.
 */
package com.selvebex.ylm.xwutils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 常用的工具方法
 */
public class Utils {

    /**
     * 加载网络图片，加载中和失败时显示 placeholder
     */
    public static void setPicassoImage(Context context, String url, ImageView imageView, int placeholder) {
        // A null or empty url never reaches Picasso; the placeholder shows at once, so the view
        // does not keep an old image.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        // The placeholder covers both the loading time and a failed load.
        Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 加载网络图片，加载中保留当前的图片(首页切换图片时不闪烁)，失败时显示 placeholder
     */
    public static void setPicassoImage2(Context context, String url, ImageView imageView, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        // noPlaceholder keeps the current image until the new one arrives, and noFade skips the
        // cross-fade, so a swap does not flash. Only a failure shows the placeholder.
        Picasso.with(context).load(url).noPlaceholder().noFade().error(placeholder).into(imageView);
    }

    /**
     * 拨打电话的对话框
     */
    public static void createDialog(final Context context, final String phone) {
        new AlertDialog.Builder(context)
                .setTitle("拨打电话")
                .setMessage(phone)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_DIAL opens the dialer with the number filled in and needs no call
                        // permission; the user still starts the call there.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 隐藏软键盘
     */
    public static void HideKeyBord(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard without conditions; the window token ties the request to the
        // window holding editText.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 秒数转成 mm:ss，满一小时为 HH:mm:ss
     */
    public static String secToTime(int time) {
        // Zero and negative seconds both give 00:00.
        if (time <= 0) {
            return "00:00";
        }
        // Example: 3725 gives hour 1, minute 125 / 60 = 2 and second 5, so "01:02:05". 125 alone
        // gives "02:05".
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
        return unitFormat(minute) + ":" + unitFormat(second);
    }

    private static String unitFormat(int i) {
        // Pads to at least two digits only; 100 or more prints in full.
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    /**
     * @return 应用的版本名(versionName)
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        // Reads the current display metrics, which follow the screen orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 透明状态栏, 内容留在标题栏下面
     */
    public static void makeStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Uses the same flag steps as StatusBarUtil, but with a fully transparent color, so what
        // lies under the bar shows through.
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 打开相册选一张图片, 结果回到 activity 的 onActivityResult
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // When no app answers ACTION_PICK on the media store, falls back to ACTION_GET_CONTENT for
        // any image type.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 把选中的图片复制到应用自己的目录, 以便上传和本地显示; 读不到时返回 null
     */
    public static File copyToFile(Context context, Uri uri, File file) {
        // try-with-resources closes both streams on every path. The output file is opened, and so
        // created or emptied, before in is checked.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks; len is the count actually read, so the last partial chunk
            // writes only those bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (IOException e) {
            // Any read or write failure returns null, and the file may then hold part of the data.
            return null;
        }
    }
}
