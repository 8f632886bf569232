// Plain stand-in for ShareSDK's platform data: exports the stand-in identity once authorised.
package cn.sharesdk.framework;

import org.json.JSONObject;

public class PlatformDb {
    private final Platform platform;

    PlatformDb(Platform platform) {
        this.platform = platform;
    }

    public String exportData() {
        return platform.isAuthValid() ? new JSONObject(platform.identity()).toString() : null;
    }
}
