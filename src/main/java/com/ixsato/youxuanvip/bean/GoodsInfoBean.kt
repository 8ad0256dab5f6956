/*
 * Serializable data holder for one goods item, so Java serialization can write it, including its
 * two ArrayList fields, which are themselves Serializable.
 */
package com.ixsato.youxuanvip.bean

import java.io.Serializable

/**
 * Prices, coupon and commission amounts are strings defaulting to "0", so they need parsing before
 * any arithmetic; counts, scores' gaps and states are ints starting at 0.
 */
data class GoodsInfoBean(
    var id: Int = 0,
    var num_iid: String = "",
    var goods_type: Int = 0,
    var site: Int = 0,
    var title: String = "",
    var pic: String = "",
    var pic_list: ArrayList<String> = ArrayList(),
    var desc_list: ArrayList<String> = ArrayList(),
    var videoid: String = "",
    var price: String = "0",
    var endprice: String = "0",
    var coupon_money: String = "0",
    var commission_money: String = "0",
    var volume: Int = 0,
    var seller_id: String = "",
    var seller_logo: String = "",
    var nick: String = "",
    var describe_score: String = "",
    var describe_highgap: Int = 0,
    var service_score: String = "",
    var service_highgap: Int = 0,
    var logistics_score: String = "",
    var logistics_highgap: Int = 0,
    var lid: String = "",
    var iid: String = "",
    var gtype: Int = 0,
    var state: Int = 0,
    var addtime: String = "",
    var isChoosed: Boolean = false
) : Serializable
