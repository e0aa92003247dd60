/*
 * Holds the button callback used by BaseActivity.showChoiceDialog.
 */
package com.prisavan.view;

import android.view.View;

public class DialogUtil {

    public interface DialogButtonListener {
        void onButtonClick(int which, View v);
    }
}
