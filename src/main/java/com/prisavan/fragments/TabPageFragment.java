/*
 * Base tab page. The default constructor inflates fragment_page, and subclasses may pass another
 * layout id. onViewCreated writes the runtime class name into page_title, so every layout used
 * must contain that view.
 */
package com.prisavan.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tfking_junioraccountant.R;

/**
 * 底部导航的页面，显示页面名
 */
public class TabPageFragment extends Fragment {

    public TabPageFragment() {
        this(R.layout.fragment_page);
    }

    protected TabPageFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.page_title)).setText(getClass().getSimpleName());
    }
}
