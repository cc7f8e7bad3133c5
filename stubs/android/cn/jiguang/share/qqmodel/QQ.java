/* Stand-in for the share service's QQ platform: only its name. */
package cn.jiguang.share.qqmodel;

public class QQ {

    public static final String Name = "QQ";
}
