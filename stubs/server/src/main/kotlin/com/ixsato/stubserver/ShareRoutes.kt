package com.ixsato.stubserver

import com.google.gson.JsonObject

/** The circle tab (table share): tabs with sub-tabs, items by type and channel, their share content and click counts. */
object ShareRoutes {
    fun register(server: StubServer) {
        fun items() = server.table("share").asJsonObject["items"].asJsonArray.map { it.asJsonObject }
        fun item(req: Request): JsonObject = items().firstOrNull { it["sid"].asInt == req.int("sid") } ?: throw ApiError(40010, "素材不存在")

        server.route("GET", "share/tabs") { server.table("share").asJsonObject["tabs"] }
        server.route("GET", "share/list") { req ->
            val list = items().filter { it["type"].asInt == req.int("type") && it["channel"].asString == req.str("channel") }
            val sorted = if (req.int("order") == 1) list.sortedByDescending { it["click_num"].asInt } else list.sortedByDescending { it["addtime"].asString }
            server.page(sorted, req.int("p", 1))
        }
        server.route("GET", "share/share") { req -> item(req).let { mapOf("desc" to it["desc"], "pic_list" to it["pic_list"]) } }
        server.route("POST", "share/click") { req ->
            val item = item(req)
            item.addProperty("click_num", item["click_num"].asInt + 1)
            item["click_num"].asString
        }
    }
}
