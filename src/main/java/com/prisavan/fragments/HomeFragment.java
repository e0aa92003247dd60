/*
 * Home tab page that uses the fragment_home layout, which must contain page_title. It can also
 * store the push-notification switch.
 */
package com.prisavan.fragments;

import android.content.Context;

import com.prisavan.App;
import com.prisavan.utils.PreferenceHelper;
import com.tfking_junioraccountant.R;

public class HomeFragment extends TabPageFragment {

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    /**
     * 同步推送开关："1" 开，"0" 关
     */
    public void updatePushSwitch(String isOpen) {
        // Uses the App instance rather than the fragment's context, so it works while detached;
        // apply writes the file in the background.
        new PreferenceHelper(App.getInstance(), null, Context.MODE_PRIVATE).edit().putString("isOpenNoticeAuthority", isOpen).apply();
    }
}
