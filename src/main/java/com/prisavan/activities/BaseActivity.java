/*
 * Base page that records itself in App.activities while it lives. It gives subclasses a context, a
 * request tag equal to the class name, and a main-thread handler that forwards messages to the
 * overridable handleMessage. It also offers a loading dialog, toasts and a two-button dialog.
 * onRequestFailed joins these by hiding the loader and toasting a network error.
 */
package com.prisavan.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prisavan.App;
import com.prisavan.view.DialogUtil;
import com.tfking_junioraccountant.R;

/**
 * 页面基类：context、请求标签、主线程 handler、加载框、提示与选择对话框
 */
public class BaseActivity extends FragmentActivity {
    protected Context context;
    protected Context appContext;
    protected String requestTag;
    /**
     * Bound to the main looper, so messages sent from network callbacks or other threads run
     * handleMessage on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context, appContext and requestTag are set before super.onCreate, so they are ready for
        // everything a subclass's onCreate does afterwards.
        context = this;
        appContext = getApplicationContext();
        // Passed to HttpClient as the request tag; for example, SplashActivity's requests are
        // tagged "SplashActivity".
        requestTag = getClass().getSimpleName();
        App.activities.add(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loader that is still showing, so no dialog outlives the page.
        hideLoading();
        App.activities.remove(this);
        super.onDestroy();
    }

    protected void handleMessage(Message msg) {
    }

    /**
     * 下拉刷新；子类重新加载数据
     */
    public void onRefresh() {
    }

    public void showLoading(boolean cancelable) {
        // A new dialog is created only when none is showing, so repeated calls never stack
        // loaders.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, cancelable);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(int stringRes) {
        Toast.makeText(this, stringRes, Toast.LENGTH_SHORT).show();
    }

    public void showChoiceDialog(String title, String message, String positiveText, DialogUtil.DialogButtonListener onPositive,
                                 String negativeText, DialogUtil.DialogButtonListener onNegative) {
        // Not cancelable, so the dialog closes only through one of the two buttons. Each listener
        // receives the button constant and the button view.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> onPositive.onButtonClick(which, ((AlertDialog) dialog).getButton(which)))
                .setNegativeButton(negativeText, (dialog, which) -> onNegative.onButtonClick(which, ((AlertDialog) dialog).getButton(which)))
                .show();
    }

    public void onRequestFailed() {
        hideLoading();
        showToast(R.string.network_error);
    }
}
