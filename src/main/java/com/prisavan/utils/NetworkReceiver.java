/*
 * Receives connectivity broadcasts, reduces the device state to -1 (no active connection), 0
 * (mobile) or 1 (Wi‑Fi), stores it in networkType and passes it to the listener. Only the
 * two-argument constructor registers the receiver, and unregister on that same instance undoes it.
 */
package com.prisavan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tfking_junioraccountant.BuildConfig;

public class NetworkReceiver extends BroadcastReceiver {
    private Context context;
    public int networkType;
    public NetworkListener listener;

    /**
     * Leaves context null, so unregister does nothing for an instance made this way.
     */
    public NetworkReceiver() {
    }

    public NetworkReceiver(Context context, NetworkListener listener) {
        this.context = context;
        this.listener = listener;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Also accepts broadcasts whose action equals the application ID, so code in the app can
        // trigger a recheck.
        filter.addAction(BuildConfig.APPLICATION_ID);
        this.context.registerReceiver(this, filter);
    }

    public void unregister() {
        try {
            if (context != null)
                context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return;
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A device missing either a mobile or a Wi‑Fi interface returns here, so the listener is
        // never called.
        if (mobNetInfo == null || wifiNetInfo == null) {
            return;
        } else if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            networkType = -1;
        } else if (mobNetInfo.isConnected()) {
            networkType = 0;
        } else if (wifiNetInfo.isConnected()) {
            networkType = 1;
        }
        if (listener != null)
            listener.onNetworkChanged(networkType);
    }

    public interface NetworkListener {
        public void onNetworkChanged(int type);
    }
}
