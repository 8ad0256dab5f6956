package com.ixsato.stubserver

/** The order filter's site types and the signed-in user's (or their team's) orders. */
object OrderRoutes {
    fun register(server: StubServer) {
        server.route("GET", "user/ordertabs") { server.table("ordertabs") }
        server.route("GET", "user/order") { req ->
            val uid = server.user(req)["uid"].asInt
            val team = server.list("users").map { it.asJsonObject }.filter { it["invited_by"].asInt == uid }.map { it["uid"].asInt }
            val owners = if (req.str("orderType") == "team") team else listOf(uid)
            val site = req.int("siteType")
            val status = req.int("status", -2)
            server.page(server.list("orders").filter {
                val o = it.asJsonObject
                o["uid"].asInt in owners && (site == 0 || o["site_type"].asInt == site) && (status == -2 || o["status"].asInt == status)
            }.sortedByDescending { it.asJsonObject["create_time"].asLong }, req.int("p", 1))
        }
    }
}
