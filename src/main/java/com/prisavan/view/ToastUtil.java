/*
 * Builds a Toast whose view is a plain TextView with the given text and duration; the caller must
 * still call show().
 */
package com.prisavan.view;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil extends Toast {

    public ToastUtil(Context context) {
        super(context);
    }

    public static ToastUtil makeToast(Context context, String text, int duration) {
        ToastUtil toast = new ToastUtil(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        toast.setView(textView);
        toast.setDuration(duration);
        return toast;
    }
}
