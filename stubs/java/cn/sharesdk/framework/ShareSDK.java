// Plain stand-in for ShareSDK: hands out stand-in platforms (no QQ, WeChat or Weibo service is reached).
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
