/* Stand-in for the share service's Wechat platform: only its name. */
package cn.jiguang.share.wechat;

public class Wechat {

    public static final String Name = "Wechat";
}
