/*
 * Page class whose static helpers fetch an exam's subject list and open the page. requestSubjects
 * posts the market and category id, parses a successful reply into HomeSelectCourse, and hands it
 * to the caller's handler as message 1824. start packs the course list as JSON into the launch
 * intent, together with the category ids, the selected index and the from value.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择科目
 */
public class SelectSubjectActivity extends BaseActivity {
    /**
     * 请求该考试分类的科目，结果以 what=1824、obj=HomeSelectCourse 发给 handler
     */
    public static void requestSubjects(Context context, Handler handler, String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        // The tag "SelectSubjectActivity" groups these requests in HttpClient's queue.
        HttpClient.request(context, "SelectSubjectActivity", App.baseUrl + "/exam/findCourseList", "获取考试的科目", params, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A reply with a non-zero errcode, or one that fails to parse, sends no message at
                // all. The handler therefore hears only of successes and network errors.
                if (jsonObject.optInt("errcode") == 0) {
                    HomeSelectCourse course = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), HomeSelectCourse.class);
                    handler.sendMessage(Message.obtain(handler, 1824, course));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> handler.sendMessage(Message.obtain(handler, 1824, null)));
    }

    public static void start(Context context, List<HomeSelectCourse.CourseListBean> courseList, String categoryIds, int selectedIndex, int from) {
        Intent intent = new Intent(context, SelectSubjectActivity.class);
        // The list travels as a Gson JSON string under "courseList"; the receiving side must parse
        // it back into CourseListBean items.
        intent.putExtra("courseList", new Gson().toJson(courseList));
        intent.putExtra("categoryIds", categoryIds);
        intent.putExtra("selectedIndex", selectedIndex);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
