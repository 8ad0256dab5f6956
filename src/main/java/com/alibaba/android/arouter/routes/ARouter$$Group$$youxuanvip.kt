/*
 * Fills the router's map with group youxuanvip's twelve activity routes, each path string used
 * both as the map key and inside its RouteMeta. Navigation elsewhere builds these exact strings,
 * such as GoodsInfoAdapter's "/youxuanvip/shopDetail", so a renamed path must be changed at every
 * build call as well as here.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.ixsato.youxuanvip.ui.activity.LoginActivity
import com.ixsato.youxuanvip.ui.activity.MineExtendActivity
import com.ixsato.youxuanvip.ui.activity.ScanActivity
import com.ixsato.youxuanvip.ui.activity.OrderActivity
import com.ixsato.youxuanvip.ui.activity.MainActivity
import com.ixsato.youxuanvip.ui.activity.SearchActivity
import com.ixsato.youxuanvip.ui.activity.GoodsDetailActivity
import com.ixsato.youxuanvip.ui.activity.ShareActivity
import com.ixsato.youxuanvip.ui.activity.ShopDetailActivity
import com.ixsato.youxuanvip.ui.activity.SettingActivity
import com.ixsato.youxuanvip.ui.activity.MsgActivity
import com.ixsato.youxuanvip.ui.activity.WebActivity

/** The routes of group "youxuanvip", as the route annotations of the app name them. */
class `ARouter$$Group$$youxuanvip` : IRouteGroup {
    /**
     * Runs when the router loads this group. Every entry is an ACTIVITY route whose class comes
     * from the ui.activity imports, with null as its parameter-type map and the same two trailing
     * numbers.
     */
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Each path starts with /youxuanvip/, matching the group argument "youxuanvip". ARouter
        // takes a path's group from its first segment, so a route put under another prefix would
        // not be looked up in this table.
        atlas["/youxuanvip/login"] = RouteMeta.build(RouteType.ACTIVITY, LoginActivity::class.java, "/youxuanvip/login", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/scanActivity"] = RouteMeta.build(RouteType.ACTIVITY, ScanActivity::class.java, "/youxuanvip/scanActivity", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/order"] = RouteMeta.build(RouteType.ACTIVITY, OrderActivity::class.java, "/youxuanvip/order", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/msg"] = RouteMeta.build(RouteType.ACTIVITY, MsgActivity::class.java, "/youxuanvip/msg", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/main"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/youxuanvip/main", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/search"] = RouteMeta.build(RouteType.ACTIVITY, SearchActivity::class.java, "/youxuanvip/search", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/goodsDetail"] = RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity::class.java, "/youxuanvip/goodsDetail", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/share"] = RouteMeta.build(RouteType.ACTIVITY, ShareActivity::class.java, "/youxuanvip/share", "youxuanvip", null, -1, Int.MIN_VALUE)
        // The shop screen is reached with the goods bean under the extra key "good", as
        // GoodsInfoAdapter's shop tap shows.
        atlas["/youxuanvip/shopDetail"] = RouteMeta.build(RouteType.ACTIVITY, ShopDetailActivity::class.java, "/youxuanvip/shopDetail", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/mineExtend"] = RouteMeta.build(RouteType.ACTIVITY, MineExtendActivity::class.java, "/youxuanvip/mineExtend", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/setting"] = RouteMeta.build(RouteType.ACTIVITY, SettingActivity::class.java, "/youxuanvip/setting", "youxuanvip", null, -1, Int.MIN_VALUE)
        // Keys are case-sensitive: "/youxuanvip/webActivity" and "/youxuanvip/webactivity" would
        // be different routes.
        atlas["/youxuanvip/webActivity"] = RouteMeta.build(RouteType.ACTIVITY, WebActivity::class.java, "/youxuanvip/webActivity", "youxuanvip", null, -1, Int.MIN_VALUE)
    }
}
