/*
 * Sets up the share targets in onCreate, and each tap goes through choose, which dismisses and
 * then takes the first matching path. A face receives the ShareEnum and nothing else happens;
 * SAVE_BITMAP downloads picList through SaveBitmapToFile; a missing QQ or WeChat client ends in a
 * toast. Otherwise a stored shareBean is sent as a web page through UMeng's ShareAction, and with
 * no bean the pictures are downloaded and handed to an Intent built by SharedUtil. A show method
 * has to set picList and shareBean before the taps, since choose reads both.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.bean.enums.ShareEnum
import com.ixsato.youxuanvip.face.SaveBitmapFace
import com.ixsato.youxuanvip.face.ShareDialogFace
import com.ixsato.youxuanvip.utils.SaveBitmapToFile
import com.ixsato.youxuanvip.utils.SharedUtil
import com.ixsato.youxuanvip.utils.Util
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.io.File
import java.util.ArrayList

/**
 * Bottom share sheet. show(list) shares pictures, showNoPic(bean) shares the bean's link; noPic hides
 * the save-picture choice. A face, when given, receives the chosen target instead.
 */
class ShareDialog(context: Context?, private var face: ShareDialogFace?, private var activity: Activity?,
                  private var noPic: Boolean = false) : Dialog(context!!) {
    /**
     * Replaced, not copied, by both show methods; before either runs it is empty.
     */
    private var picList = ArrayList<String>()
    /**
     * Non-null only after showNoPic; show(list) resets it, so a reused dialog shares pictures, not
     * a stale link.
     */
    private var shareBean: ShareBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_share)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
        // With noPic the save row is gone, so SAVE_BITMAP cannot be tapped here.
        findViewById<View>(R.id.llShareSave).visibility = if (noPic) View.GONE else View.VISIBLE
        findViewById<View>(R.id.llShareWeChat).setOnClickListener { choose(ShareEnum.WE_CHAT) }
        findViewById<View>(R.id.llShareMoments).setOnClickListener { choose(ShareEnum.WE_CHAT_MOMENTS) }
        findViewById<View>(R.id.llShareQQ).setOnClickListener { choose(ShareEnum.QQ) }
        findViewById<View>(R.id.llShareSave).setOnClickListener { choose(ShareEnum.SAVE_BITMAP) }
        findViewById<View>(R.id.tvShareCancel).setOnClickListener { dismiss() }
    }

    fun show(list: ArrayList<String>) {
        picList = list
        shareBean = null
        show()
    }

    fun showNoPic(bean: ShareBean) {
        shareBean = bean
        // Keeps the bean's picture in picList, so SAVE_BITMAP saves that one image.
        picList = arrayListOf(bean.pic)
        show()
    }

    private fun choose(type: ShareEnum) {
        dismiss()
        if (face != null) {
            face!!.shareToOtherApp(type)
            return
        }
        if (type == ShareEnum.SAVE_BITMAP) {
            SaveBitmapToFile(context).downBitmap(picList)
            return
        }
        if (type == ShareEnum.QQ && !Util.isQQClientAvailable(context)) {
            Toast.makeText(context, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show()
            return
        }
        // Every type other than QQ needs WeChat; SAVE_BITMAP never gets here because it has
        // already returned.
        if (type != ShareEnum.QQ && !Util.isWeixinAvilible(context)) {
            Toast.makeText(context, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show()
            return
        }
        val bean = shareBean
        if (bean != null) shareLink(bean, type) else sharePics(type)
    }

    private fun shareLink(bean: ShareBean, type: ShareEnum) {
        // With no activity the link share stops here, after the dialog has already been dismissed.
        val act = activity ?: return
        val media = when (type) {
            ShareEnum.WE_CHAT_MOMENTS -> SHARE_MEDIA.WEIXIN_CIRCLE
            ShareEnum.QQ -> SHARE_MEDIA.QQ
            else -> SHARE_MEDIA.WEIXIN
        }
        val web = UMWeb(bean.link)
        web.title = bean.remark
        web.description = bean.desc
        web.setThumb(UMImage(context, bean.pic))
        // as? yields null instead of a ClassCastException when the activity is not a
        // UMShareListener.
        ShareAction(act).setPlatform(media).setCallback(act as? UMShareListener).withMedia(web).share()
    }

    private fun sharePics(type: ShareEnum) {
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK, which
        // is set below.
        val appContext = context.applicationContext
        SaveBitmapToFile(context, object : SaveBitmapFace {
            override fun getFiles(list: ArrayList<File>) {
                val intent = SharedUtil().shareMultiplePictureToTimeLine(list, type)
                // Assigning flags overwrites any that SharedUtil set, leaving NEW_TASK as the only
                // flag.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                appContext.startActivity(intent)
            }
        }).downBitmap(picList)
    }
}
