/*
 * Launch page that requests the boot ads, then always moves on to AdvertisementOneActivity and
 * finishes. Success, network failure and unparsable JSON all end in openAdvertisement. The raw
 * reply is passed on only when errcode is 0.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prisavan.App;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.utils.HttpClient;
import com.prisavan.utils.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：获取开机广告后进入广告页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        // Visitors send an empty uid because App.getUser returns a blank User for them.
        params.put("uid", App.getUser(context).getUid());
        params.put("pageType", "0");
        HttpClient.request(context, requestTag, App.baseUrl + "/userInfo/getAdList", "获取开机广告", params,
                this::onBootAdsLoaded, error -> openAdvertisement(null));
    }

    private void onBootAdsLoaded(String response) {
        try {
            // The whole response string, not a parsed list, becomes the "banner" extra; null means
            // there are no usable ads.
            openAdvertisement(new JSONObject(response).optInt("errcode") == 0 ? response : null);
        } catch (JSONException e) {
            openAdvertisement(null);
        }
    }

    private void openAdvertisement(String banner) {
        // "act" is "main" when the global login_state flag is true and "login" otherwise. finish
        // then removes the splash page from the back stack.
        boolean loggedIn = new PreferenceHelper(context, null, Context.MODE_PRIVATE).getBoolean("login_state", false);
        startActivity(new Intent(context, AdvertisementOneActivity.class)
                .putExtra("act", loggedIn ? "main" : "login")
                .putExtra("banner", banner));
        finish();
    }
}
