// Plain stand-in for the Tencent LiteAV SDK's base class: reports that it is a stand-in.
package com.tencent.rtmp;

public class TXLiveBase {

    public static String getSDKVersionStr() {
        return "stand-in (no LiteAV SDK)";
    }
}
