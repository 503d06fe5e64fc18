package com.selvebex.ylm.xwutils;

/**
 * 全局共享的数据：定位得到的经纬度(MyApplication 写入)，孩子的性别和年龄(MainActivity 写入)。
 */
public class Contast {
    //纬度
    public static double lat;
    //经度
    public static double lng;
    public static String sex;
    public static String age;
}
