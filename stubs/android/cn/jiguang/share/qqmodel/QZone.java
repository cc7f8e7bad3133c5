/* Stand-in for the share service's QZone platform: only its name. */
package cn.jiguang.share.qqmodel;

public class QZone {

    public static final String Name = "QZone";
}
