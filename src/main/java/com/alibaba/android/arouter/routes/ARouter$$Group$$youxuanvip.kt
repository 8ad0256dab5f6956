package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.ixsato.youxuanvip.ui.activity.GoodsDetailActivity
import com.ixsato.youxuanvip.ui.activity.ShareActivity
import com.ixsato.youxuanvip.ui.activity.ShopDetailActivity

/** The routes of group "youxuanvip", as the route annotations of the app name them. */
class `ARouter$$Group$$youxuanvip` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/youxuanvip/goodsDetail"] = RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity::class.java, "/youxuanvip/goodsDetail", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/share"] = RouteMeta.build(RouteType.ACTIVITY, ShareActivity::class.java, "/youxuanvip/share", "youxuanvip", null, -1, Int.MIN_VALUE)
        atlas["/youxuanvip/shopDetail"] = RouteMeta.build(RouteType.ACTIVITY, ShopDetailActivity::class.java, "/youxuanvip/shopDetail", "youxuanvip", null, -1, Int.MIN_VALUE)
    }
}
