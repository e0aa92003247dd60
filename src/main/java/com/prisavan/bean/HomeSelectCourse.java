/*
 * Gson bean for a chosen exam: its category id, template id, unit flag, subject list and
 * bottom-tab list. Fields are filled from JSON, and setters let callers later override the
 * template, the unit flag and the tabs.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * 首页选择的考试及其科目
 */
public class HomeSelectCourse {
    private String categoryId;
    private int templateId;
    private int isShowUnit;
    private List<CourseListBean> courseList;
    private List<MainBarList> appTabbarList;

    public String getCategoryId() {
        return categoryId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setIsShowUnit(int isShowUnit) {
        this.isShowUnit = isShowUnit;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public List<MainBarList> getAppTabbarList() {
        return appTabbarList;
    }

    public void setAppTabbarList(List<MainBarList> appTabbarList) {
        this.appTabbarList = appTabbarList;
    }

    /**
     * True for a missing or empty tab list, so callers need no separate null check.
     */
    public boolean isEmptyBarList() {
        return appTabbarList == null || appTabbarList.isEmpty();
    }

    public static class CourseListBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
