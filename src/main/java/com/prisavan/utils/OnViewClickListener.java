/*
 * Click listener base that forwards every onClick to the subclass's onViewClick.
 */
package com.prisavan.utils;

import android.view.View;

public abstract class OnViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View view);
}
