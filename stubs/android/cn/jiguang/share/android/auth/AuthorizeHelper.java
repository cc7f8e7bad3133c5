/* Stand-in for the share service's AuthorizeHelper: told when the user cancels authorisation. */
package cn.jiguang.share.android.auth;

public interface AuthorizeHelper {

    void onAuthCancle();
}
