package cn.jiguang.share.weibo.a;

import org.junit.Test;

public class WeiboPageTest {

    /** Its hidden strings are empty encoded values (see README): loading the page fails, as it stands. */
    @Test(expected = ExceptionInInitializerError.class)
    public void loadingFailsOnTheEmptyHiddenValues() {
        new a();
    }
}
