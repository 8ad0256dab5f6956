// Stand-in for Baichuan trade's TradeResult: the result of a trade (never produced here, since no trade takes place).
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
