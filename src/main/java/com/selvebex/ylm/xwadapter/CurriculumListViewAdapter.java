package com.selvebex.ylm.xwadapter;

/**
 * 机构课程的分类列表的适配器。CurriculumFragment 只声明这个类型的字段, 从不创建它, 所以这里没有成员。
 */
public class CurriculumListViewAdapter {
}
