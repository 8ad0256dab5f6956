// Stand-in for Baichuan trade's AlibcMyOrdersPage: the signed-in user's orders of one status (0 all, 1 to pay, 2 to ship, 3 to receive, 4 to review), shown as a local page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {
    private static final String[] TABS = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private final int mStatus;
    private final boolean mAllOrder;

    public AlibcMyOrdersPage(int status, boolean allOrder) {
        mStatus = status;
        mAllOrder = allOrder;
    }

    @Override
    public String getUrl() { return null; }

    @Override
    public String getHtml() {
        String tab = mAllOrder || mStatus < 0 || mStatus >= TABS.length ? TABS[0] : TABS[mStatus];
        return "<html><body><h3>我的订单 · " + tab + "</h3><p>暂无订单</p></body></html>";
    }
}
