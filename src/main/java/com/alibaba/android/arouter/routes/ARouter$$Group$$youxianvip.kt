/*
 * Registers group youxianvip's two activity routes into the map the router passes in, keyed by
 * path; GoodsBannerAdapter's play button navigates to the video route.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.ixsato.youxuanvip.ui.activity.AppAdManagerActivity
import com.ixsato.youxuanvip.ui.activity.VideoActivity

/** The routes of group "youxianvip", as the route annotations of the app name them. */
class `ARouter$$Group$$youxianvip` : IRouteGroup {
    /**
     * Each entry's key, its path argument and the /youxianvip/ prefix must agree, and a put under
     * an existing key replaces that entry.
     */
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/youxianvip/appAdManager"] = RouteMeta.build(RouteType.ACTIVITY, AppAdManagerActivity::class.java, "/youxianvip/appAdManager", "youxianvip", null, -1, Int.MIN_VALUE)
        atlas["/youxianvip/videoActivity"] = RouteMeta.build(RouteType.ACTIVITY, VideoActivity::class.java, "/youxianvip/videoActivity", "youxianvip", null, -1, Int.MIN_VALUE)
    }
}
