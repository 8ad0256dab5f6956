package com.ixsato.stubserver

/** Ads and the app's system data. */
object SysRoutes {
    fun register(server: StubServer) {
        server.route("GET", "ad") { server.table("ad") }
    }
}
