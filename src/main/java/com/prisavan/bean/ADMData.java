/*
 * Gson bean for an ad list. Each ListBean carries an id, a title that RootAdsPagerAdapter
 * displays, a target page id and a link. There are only getters; the values come from JSON
 * parsing.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * 广告列表
 */
public class ADMData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String pageId;
        private String link;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPageId() {
            return pageId;
        }

        public String getLink() {
            return link;
        }
    }
}
