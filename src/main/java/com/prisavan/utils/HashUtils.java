/*
 * Maps the page type strings "1" through "19" to tab titles, built once when the class loads.
 */
package com.prisavan.utils;

import java.util.HashMap;
import java.util.Map;

public class HashUtils {
    /**
     * 广告页面类型对应的页面标题
     */
    private static final Map<String, String> TAB_TITLES = new HashMap<>();

    static {
        String[] titles = {"首页", "考点练习", "历年真题", "模拟测试", "每日一练", "考前押题", "高频题库", "章节课", "精选", "我的",
                "推广中心", "题库", "热卖", "学习", "发现", "0元课", "干货", "上课", "练习"};
        for (int i = 0; i < titles.length; i++) {
            // Keys start at "1": titles[0] is stored under "1" and titles[18] under "19".
            TAB_TITLES.put(String.valueOf(i + 1), titles[i]);
        }
    }

    /**
     * @return 页面类型对应的标题，未知类型返回空串
     */
    public static String getTabTitle(String pageType) {
        String title = TAB_TITLES.get(pageType);
        // Example: "2" gives 考点练习, while "20" or null gives "".
        return title == null ? "" : title;
    }
}
