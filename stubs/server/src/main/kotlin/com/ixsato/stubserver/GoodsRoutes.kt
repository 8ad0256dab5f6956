package com.ixsato.stubserver

import com.google.gson.JsonObject

/** Home categories, the goods list (filtered, sorted by the app's order code, paged) and its sort options. */
object GoodsRoutes {
    /** Fields sorted by the order codes 2..11 taken in pairs (even: ascending, odd: descending). */
    private val sortFields = listOf("endprice", "volume", "commission_money", "coupon_money", "commission_money")

    fun register(server: StubServer) {
        server.route("GET", "cat") { server.table("cat") }
        server.route("GET", "search/listorder") { server.table("listorder") }
        server.route("GET", "goods") { req ->
            val cid = req.int("cid")
            val ad = req.str("adData")
            val goods = server.list("goods").map { it.asJsonObject }.filter { g ->
                (cid == 0 || g["cid"].asInt == cid) &&
                        (req.str("sellerId") == "" || g["seller_id"].asString == req.str("sellerId")) &&
                        (req.str("userNick") == "" || g["nick"].asString == req.str("userNick")) &&
                        (ad == "" || ad == "0" || g["activity"]?.asJsonArray?.any { it.asString == ad } == true)
            }
            server.page(sort(goods, req.int("order")), req.int("p", 1))
        }
    }

    /** 0: as stored; 1: newest (highest id) first; 2..11: by [sortFields]. */
    private fun sort(goods: List<JsonObject>, order: Int): List<JsonObject> = when {
        order == 1 -> goods.sortedByDescending { it["id"].asInt }
        order in 2..11 -> {
            val field = sortFields[order / 2 - 1]
            val up = goods.sortedBy { it[field].asDouble }
            if (order % 2 == 0) up else up.reversed()
        }
        else -> goods
    }
}
