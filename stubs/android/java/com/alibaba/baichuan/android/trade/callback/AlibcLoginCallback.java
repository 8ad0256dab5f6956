// Stand-in for Baichuan trade's AlibcLoginCallback: the outcome of the shop sign-in.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
