/*
 * Sort choices, each paired with a fixed integer code in order, from 0 to 5.
 */
package com.ixsato.youxuanvip.adapter

enum class PriceOrder {

    DEFAULT(0),
    NEWEST(1),
    PRICE_UP(2),
    PRICE_DOWN(3),
    COUPON_UP(4),
    COUPON_DOWN(5)
    ;

    val order: Int

    constructor(order: Int) {
        this.order = order
    }

}
