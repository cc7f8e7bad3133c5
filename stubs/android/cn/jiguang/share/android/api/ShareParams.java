/* Stand-in for the share service's ShareParams: holds the title and text of one share. */
package cn.jiguang.share.android.api;

public class ShareParams {

    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
