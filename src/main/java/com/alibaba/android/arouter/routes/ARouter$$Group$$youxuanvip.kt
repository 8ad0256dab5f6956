package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/** The routes of group "youxuanvip", as the route annotations of the app name them. */
class `ARouter$$Group$$youxuanvip` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
    }
}
