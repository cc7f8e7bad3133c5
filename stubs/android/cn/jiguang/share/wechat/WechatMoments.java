/* Stand-in for the share service's WechatMoments platform: only its name. */
package cn.jiguang.share.wechat;

public class WechatMoments {

    public static final String Name = "WechatMoments";
}
