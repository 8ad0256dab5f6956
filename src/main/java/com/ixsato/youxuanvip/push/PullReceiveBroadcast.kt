/*
 * Handles a broadcast that carries a "msg_id" extra, such as the click intent UmReceiveService
 * attaches to its notification. The id is looked up in CommonDataManager.receivedList. If the app
 * is in the foreground, the stored message is routed at once with AppRoute.adJump. Otherwise it is
 * saved as JSON in CommonDataManager.pullModel and the launcher activity is started. On both
 * success paths the entry is then removed from receivedList.
 */
package com.ixsato.youxuanvip.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixsato.youxuanvip.app.YXApplication
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.AppUtils
import com.google.gson.Gson
import com.umeng.message.UTrack

class PullReceiveBroadcast: BroadcastReceiver(){
    override fun onReceive( context: Context?, intent: Intent?) {
        intent?.let {
            msg_id = intent.getStringExtra("msg_id")
            val pullModel = CommonDataManager.receivedList[msg_id]
            // A missing entry, such as an id already handled, or a null context makes the whole
            // broadcast a no-op.
            if(pullModel != null && context != null){
                // The click is reported to UTrack only when CommonDataManager.msg is set, and this
                // does not depend on the looked-up message.
                CommonDataManager.msg?.let {
                    UTrack.getInstance(context).trackMiPushMsgClick(it)
                }
                if(AppUtils(context).isForeground()){
                    try {
                        if (YXApplication.instance.mainStack.size != 0 && (YXApplication.instance.mainStack != null)
                        ) {
                            // The popped activity serves only as a non-null check and is added
                            // back right after the jump.
                            val activity = YXApplication.instance.mainStack.pop()
                            if (activity != null) {
                                AppRoute.adJump(pullModel)
                                YXApplication.instance.mainStack.add(activity)
                                // Removing the entry makes a later broadcast with the same msg_id
                                // find nothing at the lookup.
                                if(CommonDataManager.receivedList.size!=0) {
                                    CommonDataManager.receivedList.remove(msg_id)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // If adJump throws, the removal is skipped and the entry stays in
                        // receivedList.
                        e.printStackTrace()
                    }
                }else{
                    // App is in background: keep the message for the launcher activity and bring the app up
                    CommonDataManager.pullModel = Gson().toJson(pullModel)
                    if(CommonDataManager.receivedList.size!=0) {
                        CommonDataManager.receivedList.remove(msg_id)
                    }
                    val intent = context.packageManager
                        .getLaunchIntentForPackage(context.packageName);
                    intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent)
                }
            }
        }
    }
    /**
     * Holds the id of the most recent broadcast, and each onReceive overwrites it before use.
     */
    private var msg_id=""
}
