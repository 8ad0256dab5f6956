/*
 * Stateless wrapper passing each argument straight to the shared HttpConfig.apiFace; nothing is
 * cached, so every call returns a fresh request from the API.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class GoodsDetailModel {
    fun getGoodsInfo(iid: String, goodsType: Int) = HttpConfig.apiFace.getGoodsInfo(iid, goodsType)

    fun getSimilarGoods(iid: String) = HttpConfig.apiFace.getSimilarGoods(iid)

    /**
     * Forwards to setUserGoods with the same three arguments in the same order.
     */
    fun setFav(type: Int, id: Int, goodsType: Int) = HttpConfig.apiFace.setUserGoods(type, id, goodsType)

    fun getFavState(iid: String, goodsType: Int) = HttpConfig.apiFace.getFavState(iid, goodsType)

    fun getJumpUrl(id: Int, goodsType: Int) = HttpConfig.apiFace.getJumpUrl(id, goodsType)
}
