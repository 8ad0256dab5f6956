package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.ixsato.youxuanvip.ui.activity.SearchActivity

/** The routes of group "youxuanvip", as the route annotations of the app name them. */
class `ARouter$$Group$$youxuanvip` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/youxuanvip/search"] = RouteMeta.build(RouteType.ACTIVITY, SearchActivity::class.java, "/youxuanvip/search", "youxuanvip", null, -1, Int.MIN_VALUE)
    }
}
