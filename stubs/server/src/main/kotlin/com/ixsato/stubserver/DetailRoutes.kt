package com.ixsato.stubserver

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

/** Goods detail, favourites and the user's goods records (user_goods: type 0 favourite, 1 footprint, 2 coupon), buy url, share texts. */
object DetailRoutes {
    fun register(server: StubServer) {
        fun goods() = server.list("goods").map { it.asJsonObject }
        fun find(match: (JsonObject) -> Boolean) = goods().firstOrNull(match) ?: throw ApiError(40001, "商品不存在")
        fun byIid(req: Request) = find { it["num_iid"].asString == req.str("iid") && (req.int("gtype") == 0 || it["goods_type"].asInt == req.int("gtype")) }
        fun byId(req: Request) = find { it["id"].asInt == req.int("id") }
        fun records() = server.list("user_goods")
        fun record(uid: Int, type: Int, g: JsonObject) = records().map { it.asJsonObject }
                .firstOrNull { it["uid"].asInt == uid && it["type"].asInt == type && it["id"].asInt == g["id"].asInt }
        fun add(uid: Int, type: Int, g: JsonObject) {
            record(uid, type, g)?.let { records().remove(it) }
            records().add(JsonObject().apply {
                addProperty("lid", (records().maxOfOrNull { it.asJsonObject["lid"].asInt } ?: 0) + 1)
                addProperty("uid", uid); addProperty("type", type); addProperty("id", g["id"].asInt)
                addProperty("gtype", g["goods_type"].asInt)
                addProperty("addtime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
            })
        }
        fun buyUrl(g: JsonObject) = when (g["goods_type"].asInt) {
            2 -> "https://mobile.yangkeduo.com/goods.html?goods_id="
            3 -> "https://item.m.jd.com/product/"
            else -> "https://item.taobao.com/item.htm?id="
        } + g["num_iid"].asString

        server.route("GET", "goods/detail") { req ->
            byIid(req).also { g -> if (req.uid != 0) add(server.user(req)["uid"].asInt, 1, g) }
        }
        server.route("GET", "goods/similarRec") { req ->
            val g = find { it["num_iid"].asString == req.str("iid") }
            goods().filter { it["cid"] == g["cid"] && it !== g }
        }
        server.route("GET", "goods/isfav") { req ->
            req.uid != 0 && record(req.uid, 0, byIid(req)) != null
        }
        // Footprints and coupons of nobody signed in are not kept; a favourite asks for a login.
        server.route("POST", "user/goods") { req ->
            val type = req.int("type")
            val g = byId(req)
            val uid = if (req.uid == 0 && type != 0) 0 else server.user(req)["uid"].asInt
            when {
                uid == 0 -> false
                type == 0 && record(uid, 0, g) != null -> { records().remove(record(uid, 0, g)); false }
                else -> { add(uid, type, g); true }
            }
        }
        server.route("GET", "goods/jumpurl") { req -> buyUrl(byId(req)) }
        server.route("GET", "goods/share") { req ->
            val g = byId(req)
            val text = "${g["title"].asString}\n原价：¥${g["price"].asString}\n券后价：¥${g["endprice"].asString}"
            val commission = "\n预估收益：¥${g["commission_money"].asString}"
            val link = "\n下单链接：${buyUrl(g)}"
            mapOf("pic" to g["pic"].asString, "pic_list" to g["pic_list"], "desc" to text,
                    "remark" to "领券立减${g["coupon_money"].asString}元，到手价¥${g["endprice"].asString}",
                    "commission_money" to g["commission_money"].asString,
                    "all" to text + commission + link, "link" to text + link, "commission" to text + commission, "no" to text)
        }
    }
}
