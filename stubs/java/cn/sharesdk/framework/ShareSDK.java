// Stands in for ShareSDK's ShareSDK class (cn.sharesdk.framework, served by no registry): a small
// replacement written for the project's share popup. Looks a platform up by its name
// (e.g. "Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo").
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
