/*
 * Banner jump data whose public fields JumpParam copies.
 */
package com.prisavan.bean;

/**
 * 轮播图跳转数据
 */
public class ViewPagerBanner {
    public String pageId;
    public String link;
}
