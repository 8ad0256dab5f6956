package com.ixsato.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLEncoder

/** Search: history per user (uid 0: this device), hot words, sort and filter options, goods search. */
object SearchRoutes {
    fun register(server: StubServer) {
        fun search() = server.table("search").asJsonObject
        fun history(req: Request): List<String> =
                search().getAsJsonObject("history").getAsJsonArray("${req.uid}")?.map { it.asString } ?: emptyList()
        fun save(req: Request, list: List<String>) =
                search().getAsJsonObject("history").add("${req.uid}", JsonArray().apply { list.forEach { add(it) } })
        fun words(list: Iterable<String>) = list.map { mapOf("keyword" to it) }

        server.route("GET", "search/keyword") { words(history(it)) }
        server.route("POST", "search/keyword") { req ->
            val word = req.str("keyword").trim()
            val list = if (word.isEmpty()) history(req) else listOf(word) + (history(req) - word)
            save(req, list)
            list
        }
        server.route("POST", "search/delkeyword") { req -> save(req, emptyList()); emptyList<String>() }
        server.route("GET", "search/reckeyword") { req ->
            words(search().getAsJsonArray("hotwords").map { it.asString }.filter { req.str("keyword").isNotEmpty() && it.contains(req.str("keyword")) })
        }
        server.route("GET", "search/tabs") { search()["tabs"] }
        server.route("GET", "search/order") { search()["order"] }
        server.route("GET", "search/screen") { search()["screen"] }

        server.route("GET", "goods/search") { req ->
            val tabs = req.int("tabs")
            var goods = server.list("goods").map { it.asJsonObject }.filter {
                it["title"].asString.contains(req.str("keyword")) && (tabs == 0 || it["goods_type"].asInt == tabs) &&
                        inRange(req.str("price"), it.num("endprice")) &&
                        inRange(req.str("discount"), it.num("endprice") * 10 / it.num("price"))
            }
            val order = req.int("order")
            val key: ((JsonObject) -> Double)? = when (order) {
                1 -> { g -> g["id"].asDouble }
                2, 3 -> { g -> g.num("endprice") }
                4, 5 -> { g -> g["volume"].asDouble }
                6, 7, 10, 11 -> { g -> g.num("commission_money") }
                8, 9 -> { g -> g.num("coupon_money") }
                else -> null
            }
            if (key != null) goods = if (order % 2 == 1) goods.sortedByDescending(key) else goods.sortedBy(key)
            server.page(goods, req.int("p", 1))
        }
        server.route("GET", "goods/searchurl") { req ->
            val keyword = req.str("keyword")
            val site = search().getAsJsonArray("tabs").map { it.asJsonObject }
                    .firstOrNull { it["data"].asString == req.str("tabs") }?.get("title")?.asString ?: ""
            val link = "${server.baseUrl.removeSuffix("v1/")}search?keyword=${URLEncoder.encode(keyword, "UTF-8")}&tabs=${req.int("tabs")}"
            val text = "在优选VIP搜索$site“$keyword”，领券再下单"
            mapOf("desc" to text, "remark" to text, "link" to link, "all" to "$text\n$link")
        }
    }

    private fun JsonObject.num(name: String) = this[name].asString.toDouble()

    /** "a-b": a <= v < b; "a-": v >= a; empty: any. */
    private fun inRange(range: String, v: Double): Boolean {
        if (range.isEmpty()) return true
        val (from, to) = range.split("-").map { it.toDoubleOrNull() }
        return (from == null || v >= from) && (to == null || v < to)
    }
}
