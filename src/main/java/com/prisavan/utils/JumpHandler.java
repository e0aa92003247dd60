/*
 * Turns a JumpParam into an activity launch, either of a link or of a main-page tab.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.JumpParam;

import java.util.Arrays;
import java.util.List;

/**
 * 页面跳转：带链接的打开链接；页面 id 为主页面的 tab 类型时打开主页面的该 tab。
 * 可在子线程以 Application 的 context 调用。
 */
public class JumpHandler {
    private static final List<String> TAB_TYPES = Arrays.asList("1", "2", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "19", "20");
    private static final JumpHandler INSTANCE = new JumpHandler();

    public static JumpHandler getInstance() {
        return INSTANCE;
    }

    public void jump(Context context, JumpParam param) {
        Intent intent;
        // A non-empty link wins and opens through ACTION_VIEW. Otherwise pageId must be in
        // TAB_TYPES: "6" opens MainActivity with showtag 6, and anything else, including null,
        // does nothing.
        if (!TextUtils.isEmpty(param.getLink())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.getLink()));
        } else if (TAB_TYPES.contains(param.getPageId())) {
            // parseInt cannot fail here, because only the listed numeric strings reach it.
            int tab = Integer.parseInt(param.getPageId());
            // 主页面已打开时由 jumpTag 显示该 tab；未打开时以 showtag 打开主页面
            if (App.getInstance().getMainActivity() != null) {
                App.jumpTag = tab;
            }
            intent = new Intent(context, MainActivity.class).putExtra("showtag", tab);
        } else {
            return;
        }
        // NEW_TASK is required because the context may be the Application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
