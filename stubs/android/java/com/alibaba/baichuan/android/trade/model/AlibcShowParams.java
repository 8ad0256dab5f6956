// Stand-in for Baichuan trade's AlibcShowParams: how a shop page is opened.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private final OpenType mOpenType;
    private final boolean mClose;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        mOpenType = openType;
        mClose = isClose;
    }
}
