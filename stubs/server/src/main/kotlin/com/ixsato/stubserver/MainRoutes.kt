package com.ixsato.stubserver

/** The main screen's bottom tabs and the app's version data. */
object MainRoutes {
    fun register(server: StubServer) {
        server.route("GET", "sys/nav") { server.list("nav") }
        server.route("GET", "sys/updata") { server.table("version") }
    }
}
