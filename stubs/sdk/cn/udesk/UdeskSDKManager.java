// Stand-in for the Udesk customer-service chat SDK, which no registry here serves: no chat service
// is rebuilt; entryChat keeps what it was given, so a run can see it.
package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();
    public UdeskConfig lastConfig;
    public String lastSdkToken;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context goes unused here, while the Udesk SDK uses it to open its chat screen.
     */
    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        lastConfig = config;
        lastSdkToken = sdkToken;
    }
}
