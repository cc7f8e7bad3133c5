/*
 * Models the visitor home article list, nested one level under data as articlesList. Each article
 * carries a picture address, title, intro and link, all read-only after parsing.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 访客首页文章列表.
 */
public class VisitorHomeAdvertorialResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Wrapped in an object rather than being data itself, so callers go through
         * getData().getArticlesList() and must null-check both steps.
         */
        private List<ArticlesListBean> articlesList;

        public List<ArticlesListBean> getArticlesList() {
            return articlesList;
        }

        public static class ArticlesListBean {

            private String picturelUrl;
            private String articleTitle;
            private String articleIntro;
            private String articleUrl;

            public String getPicturelUrl() {
                return picturelUrl;
            }

            public String getArticleTitle() {
                return articleTitle;
            }

            public String getArticleIntro() {
                return articleIntro;
            }

            public String getArticleUrl() {
                return articleUrl;
            }
        }
    }
}
