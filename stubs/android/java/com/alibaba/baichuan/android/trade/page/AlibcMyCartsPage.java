// Stand-in for Baichuan trade's AlibcMyCartsPage: the signed-in user's cart, shown as a local page (no shop service here).
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
    @Override
    public String getUrl() { return null; }

    @Override
    public String getHtml() { return "<html><body><h3>购物车</h3><p>购物车是空的</p></body></html>"; }
}
