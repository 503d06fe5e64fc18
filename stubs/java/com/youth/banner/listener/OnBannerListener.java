// Stand-in for the Banner library (com.youth.banner): told which image (index into the list given
// to setImages) was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
