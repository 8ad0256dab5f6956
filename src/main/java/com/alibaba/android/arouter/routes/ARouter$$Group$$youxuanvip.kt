package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.ixsato.youxuanvip.ui.activity.LoginActivity
import com.ixsato.youxuanvip.ui.activity.ScanActivity
import com.ixsato.youxuanvip.ui.activity.OrderActivity
import com.ixsato.youxuanvip.ui.activity.MainActivity
import com.ixsato.youxuanvip.ui.activity.WebActivity

/** The routes of group "youxuanvip", as the route annotations of the app name them. */
class `ARouter$$Group$$youxuanvip` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/youxuanvip/login"] = RouteMeta.build(RouteType.ACTIVITY, LoginActivity::class.java, "/youxuanvip/login", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/scanActivity"] = RouteMeta.build(RouteType.ACTIVITY, ScanActivity::class.java, "/youxuanvip/scanActivity", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/order"] = RouteMeta.build(RouteType.ACTIVITY, OrderActivity::class.java, "/youxuanvip/order", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/main"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/youxuanvip/main", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/webActivity"] = RouteMeta.build(RouteType.ACTIVITY, WebActivity::class.java, "/youxuanvip/webActivity", "youxuanvip", null, -1, Int.MIN_VALUE)
    }
}
