// Stand-in for Baichuan trade's AlibcBasePage: a shop page, shown as a URL or as a page of its own.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public abstract String getUrl();

    public abstract String getHtml();
}
