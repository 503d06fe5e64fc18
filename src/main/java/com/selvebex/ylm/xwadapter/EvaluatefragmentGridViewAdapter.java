package com.selvebex.ylm.xwadapter;

/**
 * 评估页的网格的适配器。EvaluateFragment 只声明这个类型的字段, 从不创建它, 所以这里没有成员。
 */
public class EvaluatefragmentGridViewAdapter {
}
