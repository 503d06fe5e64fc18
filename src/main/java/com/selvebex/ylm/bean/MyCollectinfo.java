/*
 * Read-only record for one collected item: an image URL, a title, a collectType and a productId.
 * collectType is text, so callers tell the kinds apart by string value.
 */
package com.selvebex.ylm.bean;

/**
 * 收藏记录
 */
public class MyCollectinfo {
    private String imgUrl;
    private String title;
    private String collectType;
    private String productId;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCollectType() {
        return collectType;
    }

    public String getProductId() {
        return productId;
    }
}
