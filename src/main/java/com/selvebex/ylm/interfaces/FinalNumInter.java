package com.selvebex.ylm.interfaces;

/**
 * 选图片用到的常量(EvaluationActivity 的 onActivityResult 用同样的请求码)
 */
public interface FinalNumInter {
    /**
     * 选择图片的请求码
     */
    int REQUEST_PICK_PHOTO = 43009;
    /**
     * 查看图片的请求码
     */
    int REQUEST_LOOK_IMAGE = 289;
    /**
     * 评价最多上传的图片数
     */
    int MAX_PHOTO_NUM = 4;
}
