// Stand-in for Baichuan trade's AlibcPage: a shop page given by its URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
    private final String mUrl;

    public AlibcPage(String url) { mUrl = url; }

    @Override
    public String getUrl() { return mUrl; }

    @Override
    public String getHtml() { return null; }
}
