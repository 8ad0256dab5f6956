/*
 * Shows a full-screen product share sheet on a translucent backdrop, with the product image and
 * five buttons. Every button click lands in onClick, which either passes a platform to share or
 * saves shareData.pic through SaveBitmapToFile, and then dismisses the dialog. share checks that
 * the needed client is installed. It then builds a ShareAction on the given activity that sends a
 * web card or an image with text, and reports to the supplied UMShareListener.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView
import com.ixsato.youxuanvip.utils.SaveBitmapToFile
import com.ixsato.youxuanvip.utils.Util
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.dialog_invite_share.*

/**商品分享
 */
class InviteShareDialog(context: Context, private var shareData: ShareBean,
                        private var activity: Activity?,
                        private var listener: UMShareListener): Dialog(context), RxView.Action1 {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_invite_share)
        window!!.setBackgroundDrawableResource(R.color.trans80)
        // Clearing the decor view's padding, together with the MATCH_PARENT width and height, lets
        // the content fill the whole window edge to edge.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = lp
        setCancelable(false)
        // Android's setCanceledOnTouchOutside(true) also turns cancelable back on, so after these
        // two calls both the back key and an outside tap cancel the dialog.
        setCanceledOnTouchOutside(true)

        ImageViewBind.setImage(context, ivPic, shareData.pic, null, "round")

        RxView.setOnClickListeners(this, llWeixin, llQQ, llWeChat, llSaveBitmap, llCancel)
    }


    override fun onClick(v: View?) {
        v?.let {
            if (v === llWeixin) {
                share(SHARE_MEDIA.WEIXIN)
            } else if (v === llQQ) {
                share(SHARE_MEDIA.QQ)
            } else if (v === llWeChat) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE)
            } else if (v === llSaveBitmap) {
                SaveBitmapToFile(context).downBitmap(arrayListOf(shareData.pic))
            }
            // This runs for every non-null view, including llCancel and a share that stopped early
            // because its client is missing, so any button closes the dialog.
            dismiss()
        }
    }

    private fun share(share_media: SHARE_MEDIA) {
        if (SHARE_MEDIA.WEIXIN_CIRCLE == share_media || SHARE_MEDIA.WEIXIN == share_media) {
            if (!Util.isWeixinAvilible(context)) {
                Toast.makeText(context, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (SHARE_MEDIA.QZONE == share_media || SHARE_MEDIA.QQ == share_media) {
            if (!Util.isQQClientAvailable(context)) {
                Toast.makeText(context, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show()
                return
            }
        }
        // With a null activity nothing is shared and the listener is never called.
        activity?.let {
            var shareAction = ShareAction(it)
            shareAction.setPlatform(share_media)
            shareAction.setCallback(listener)
            //带图片消息
            if (shareData.link != "") {
                val web = UMWeb(shareData.link)
                web.title = shareData.remark//标题
                web.description = shareData.remark//描述
                web.setThumb(UMImage(context, shareData.pic))

                shareAction.withMedia(web).share()
            }else{
                val image = UMImage(context, shareData.pic)//图片
                image.compressStyle = UMImage.CompressStyle.SCALE
                image.setThumb(UMImage(context, shareData.pic))
                shareAction.withText(shareData.remark).withMedia(image).share();
            }

            setCancelable(false)
        }

    }
}
