/*
 * Sends form POST requests through one shared Volley queue, logs each request first, and returns
 * the queued request.
 */
package com.prisavan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * 网络请求：以表单 POST 发送参数，成功时回调原始 JSON 字符串
 */
public class HttpClient {
    private static RequestQueue queue;

    public static Request<String> request(Context context, String tag, String url, String description, final Map<String, String> params,
                                          Response.Listener<String> onSuccess, Response.ErrorListener onError) {
        // Builds the queue once, on the application context, and shares it with every later
        // request so it holds no page.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        FileLogger.info(tag, description + " " + url + " " + params);
        // getParams is overridden so that params go out as form fields of the POST body.
        StringRequest request = new StringRequest(Request.Method.POST, url, onSuccess, onError) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The tag lets the queue's cancelAll(tag) drop all of one caller's requests together.
        request.setTag(tag);
        return queue.add(request);
    }
}
