// Stand-in for the Udesk chat SDK's configuration, which no registry here serves.
package cn.udesk.config;

import java.util.Map;

/**
 * The builder passes its user-info map on as given; if it is never set, it is null.
 */
public class UdeskConfig {
    public final Map<String, String> defaultUserInfo;

    private UdeskConfig(Map<String, String> defaultUserInfo) {
        this.defaultUserInfo = defaultUserInfo;
    }

    public static class Builder {
        private Map<String, String> defaultUserInfo;

        public Builder setdefaultUserInfo(Map<String, String> defaultUserInfo) {
            this.defaultUserInfo = defaultUserInfo;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(defaultUserInfo);
        }
    }
}
