package com.ixsato.youxuanvip.bean.enums

//默认 最新 价格+ 价格- 销量+ 销量- 佣金+ 佣金- 优惠券+ 优惠券- 预估+ 预估-
enum class GoodsListSortStatus(val order: Int) {
    /**
     * The order values run 0 to 11 in the same sequence as the labels above.
     */
    DEFAULT(0), LATEST(1), PRICE_UP(2), PRICE_DOWN(3), XIAOLIANG_UP(4), XIAOLIANG_DOWN(5),
    YONGJIN_UP(6), YONGJIN_DOWN(7), YHQ_UP(8), YHQ_DOWN(9), YUGU_UP(10), YUGU_DOWN(11)
}
