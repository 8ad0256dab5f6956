package com.ixsato.youxuanvip.app

import android.app.Activity
import android.app.Application

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$youxianvip`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$youxuanvip`
import com.obrivia.mvp.framelibrary.FrameLib

import java.util.Stack

class YXApplication : Application() {
    /** The open main screens. */
    val mainStack = Stack<Activity>()
    /** The open web pages. */
    val stack = Stack<Activity>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        FrameLib.init(this)
        initRouter()
    }

    /**
     * No dex scan finds the route tables here: ARouter's own group goes in before init, so that
     * its interceptor and Autowired services exist, and the app's groups after it.
     */
    private fun initRouter() {
        ARouter.openLog()
        ARouter.openDebug()
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$youxuanvip`())
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$youxianvip`())
    }

    companion object {
        lateinit var instance: YXApplication
    }
}
