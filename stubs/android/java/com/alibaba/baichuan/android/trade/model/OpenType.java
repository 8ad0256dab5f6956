// Stand-in for Baichuan trade's OpenType: open a shop page in the shop client (Native) or wherever fits (Auto).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native
}
