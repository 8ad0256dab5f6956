package com.ixsato.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Messages (table messages): types with last message and unread count, pages by type, read marks and per-type switches of each user. */
object PushRoutes {
    fun register(server: StubServer) {
        fun table() = server.table("messages").asJsonObject
        fun items(type: String) = table()["items"].asJsonArray.map { it.asJsonObject }.filter { it["cat"].asString == type }.sortedByDescending { it["id"].asInt }
        fun set(user: JsonObject, name: String): JsonArray = user.getAsJsonArray(name) ?: JsonArray().also { user.add(name, it) }

        server.route("GET", "push/tabs") { req ->
            val read = set(server.user(req), "read_msgs").map { it.asInt }
            table()["types"].asJsonArray.map { it.asJsonObject }.map { t ->
                val list = items(t["type"].asString)
                mapOf("type" to t["type"], "title" to t["title"], "img" to t["img"], "content" to (list.firstOrNull()?.get("title")?.asString ?: ""),
                        "num" to list.count { it["id"].asInt !in read })
            }
        }
        server.route("GET", "push/list") { req -> server.page(items(req.str("type")), req.int("p", 1)) }
        server.route("POST", "push/read") { req ->
            val read = set(server.user(req), "read_msgs")
            items(req.str("type")).map { it["id"] }.filter { it !in read }.forEach { read.add(it) }
            listOf<String>()
        }
        server.route("GET", "push/open") { req ->
            val off = set(server.user(req), "push_off").map { it.asString }
            mapOf("list" to table()["types"].asJsonArray.map { it.asJsonObject }.map { mapOf("type" to it["type"], "title" to it["title"], "state" to if (it["type"].asString in off) 0 else 1) })
        }
        server.route("POST", "push/setopen") { req ->
            val type = req.str("type")
            if (table()["types"].asJsonArray.none { it.asJsonObject["type"].asString == type }) throw ApiError(40020, "消息类型不存在")
            val off = set(server.user(req), "push_off")
            off.remove(off.firstOrNull { it.asString == type } ?: com.google.gson.JsonPrimitive(""))
            if (req.int("state") == 0) off.add(type)
            listOf<String>()
        }
    }
}
