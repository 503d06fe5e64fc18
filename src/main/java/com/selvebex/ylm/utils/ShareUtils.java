/*
 * Builds one web-link share, then lets the user pick a platform from a list dialog; the picked
 * index selects the matching SHARE_MEDIA, and a Umeng ShareAction sends the link while
 * shareListener reports success, failure or cancel with a toast. The activity passed in hosts the
 * dialog, the share and the toasts.
 */
package com.selvebex.ylm.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享链接：先选平台(微信好友、朋友圈、QQ、QQ空间、新浪微博)，再通过友盟分享。
 */
public class ShareUtils {

    /**
     * Parallel to PLATFORMS: the dialog index of a name is used directly as the index of its
     * platform, so both arrays must keep the same order and length.
     */
    private static final String[] PLATFORM_NAMES = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    private Activity activity;
    /**
     * 分享的用户、内容的 key 和类型("100001" 课程、"100002" 托管、"100003" 场馆、"200" 活动)。
     * Kept with the share; no endpoint in the app records shares.
     */
    private String regiMobile;
    private String key;
    private String type;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public ShareUtils(Activity activity, String regiMobile, String key, String type) {
        this.activity = activity;
        this.regiMobile = regiMobile;
        this.key = key;
        this.type = type;
    }

    /**
     * @param link   分享的链接
     * @param imgUrl 缩略图的地址，为空时用应用图标
     * @param title  标题
     * @param desc   描述
     */
    public void sharedLinks(String link, String imgUrl, String title, String desc) {
        // Built once before the dialog and captured by the click handler, so whichever platform is
        // chosen gets the same link, title, thumbnail and description.
        final UMWeb web = new UMWeb(link);
        web.setTitle(title);
        if (TextUtils.isEmpty(imgUrl)) {
            web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
        } else {
            web.setThumb(new UMImage(activity, imgUrl));
        }
        web.setDescription(desc);

        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ShareAction(activity)
                                .setPlatform(PLATFORMS[which])
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Assigned during construction before either constructor body runs, and used only after a
     * platform tap; onStart does nothing, so the user sees feedback only on result, error or
     * cancel.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    };
}
