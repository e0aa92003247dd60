/*
 * Copies pageId and link out of a ViewPagerBanner when constructed. JumpHandler reads them and
 * prefers the link.
 */
package com.prisavan.bean;

/**
 * 页面跳转参数：pageId 为要打开的页面，link 为外部链接
 */
public class JumpParam {
    private String pageId;
    private String link;

    public JumpParam(ViewPagerBanner banner) {
        pageId = banner.pageId;
        link = banner.link;
    }

    public String getPageId() {
        return pageId;
    }

    public String getLink() {
        return link;
    }
}
