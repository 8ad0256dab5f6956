package com.ixsato.stubserver

/** Activity tabs (the categories holding goods of an activity) and the categories' hot words (table cathot). */
object CatRoutes {
    fun register(server: StubServer) {
        server.route("GET", "cat/activitycat") { req ->
            val type = req.str("adData")
            val goods = server.list("goods").map { it.asJsonObject }
                    .filter { g -> g["activity"]?.asJsonArray?.any { it.asString == type } == true }
            server.list("cat").filter { c -> goods.any { it["cid"].asInt == c.asJsonObject["cid"].asInt } }
        }
        server.route("GET", "cat/list") {
            server.list("cathot").map { it.asJsonObject }.groupBy { it["cid"].asString }
        }
    }
}
