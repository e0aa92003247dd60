/*
 * Checks that NetworkReceiver, once built with a callback, reports each connectivity change as a
 * network type and stops after unregister. Changes are faked by setting Robolectric's connectivity
 * state and sending the connectivity broadcast.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    private NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * The active network is mobile when both are up, else Wi-Fi, else null; idling the main looper
     * delivers the broadcast before the call returns.
     */
    private void change(boolean mobile, boolean wifi) {
        NetworkInfo mobileInfo = network(ConnectivityManager.TYPE_MOBILE, mobile);
        NetworkInfo wifiInfo = network(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(mobile ? mobileInfo : wifi ? wifiInfo : null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsNoneMobileOrWifiUntilUnregistered() {
        List<Integer> types = new ArrayList<>();
        // The constructor registers the receiver, as the test makes no separate register call.
        NetworkReceiver receiver = new NetworkReceiver(app, types::add);
        change(false, false);
        change(true, false);
        change(false, true);
        // -1 means no network; 0 and 1 are Android's TYPE_MOBILE and TYPE_WIFI.
        assertEquals(List.of(-1, 0, 1), types);
        receiver.unregister();
        change(true, false);
        // The change after unregister adds nothing, and the receiver is gone from the app's
        // registrations.
        assertEquals(3, types.size());
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver == receiver));
    }
}
