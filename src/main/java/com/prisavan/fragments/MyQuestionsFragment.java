/*
 * Tab page whose factory stores the "offline" flag in its arguments, which the framework restores
 * when the fragment is recreated.
 */
package com.prisavan.fragments;

import android.os.Bundle;

public class MyQuestionsFragment extends TabPageFragment {

    public static MyQuestionsFragment newInstance(boolean offline) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle args = new Bundle();
        args.putBoolean("offline", offline);
        fragment.setArguments(args);
        return fragment;
    }
}
