package com.ixsato.stubserver

/** Every area's routes, registered on a new server. */
object Areas {
    fun register(server: StubServer) {
        SysRoutes.register(server)
        UserRoutes.register(server)
        LoginRoutes.register(server)
        OrderRoutes.register(server)
        GoodsRoutes.register(server)
        CatRoutes.register(server)
        ShareRoutes.register(server)
        MainRoutes.register(server)
        SearchRoutes.register(server)
        DetailRoutes.register(server)
        AccountRoutes.register(server)
        TeamRoutes.register(server)
        SettingRoutes.register(server)
        PushRoutes.register(server)
    }
}
