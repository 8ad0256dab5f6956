package com.ixsato.youxuanvip.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$youxianvip`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$youxuanvip`
import com.ixsato.youxuanvip.bean.PullReceivedBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.push.UmReceiveService
import com.obrivia.mvp.framelibrary.FrameLib
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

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
        initPush()
    }

    /** A received push is kept under its id; UmReceiveService posts it and PullReceiveBroadcast takes its tap. */
    private fun initPush() {
        PushAgent.getInstance(this).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Log.i("推送注册", deviceToken)
            }

            override fun onFailure(code: String, message: String) {
                Log.e("推送注册", "$code $message")
            }
        })
        PushAgent.getInstance(this).setMessageHandler(object : UmengMessageHandler() {
            override fun dealWithCustomMessage(context: Context, msg: UMessage) {
                CommonDataManager.msg = msg
                CommonDataManager.receivedList[msg.msg_id] = PullReceivedBean(msg.extra["types"] ?: "empty", msg.text ?: "", msg.msg_id)
                        .apply { title = msg.title ?: ""; data = msg.extra["data"] ?: "" }
                context.startService(Intent(context, UmReceiveService::class.java).putExtra("msg_id", msg.msg_id))
            }
        })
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
