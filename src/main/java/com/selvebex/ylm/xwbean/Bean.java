/*
 * Unlike the reply classes, checked is set by the constructor and can be changed later through
 * setChecked.
 */
package com.selvebex.ylm.xwbean;

/**
 * 活动详情里一个价格套餐的选中状态
 */
public class Bean {
    private boolean checked;

    public Bean(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
