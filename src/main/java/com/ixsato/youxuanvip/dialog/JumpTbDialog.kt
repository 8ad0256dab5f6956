/*
 * Shows a prompt before jumping to an outside store. The logo and coupon text are picked from the
 * site type passed in, and a dot image slides in a loop while the dialog is visible. The animation
 * starts from show rather than from onCreate.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.enums.GoodsSite
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import kotlinx.android.synthetic.main.jump_tb_dialog.*

/**跳转商城提示 dialog
 */
class JumpTbDialog(context: Context,private var type: Int): Dialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.jump_tb_dialog)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        // Only the PDD and JD site types get their own logo and text; any other type value,
        // unknown ones included, gets the Taobao ones.
        if(type==GoodsSite.PDD_GOODS.type){
            ivGoLogo.setImageResource(R.mipmap.go_pdd)
            tvDescribe.text="千万独家拼多多券"
        }else if(type==GoodsSite.JD_GOODS.type){
            ivGoLogo.setImageResource(R.mipmap.go_jd)
            tvDescribe.text="千万独家京东券"
        }else{
            ivGoLogo.setImageResource(R.mipmap.icon_taobao_out)
            tvDescribe.text="千万独家淘宝券"
        }

    }

    override fun show() {
        // super.show runs onCreate on the first show, so ivDot is bound before starAnimation uses
        // it, and each later show attaches a fresh animation.
        super.show()
        starAnimation()
    }

    //开启动画
    private fun starAnimation() {
        // ivDot slides 57dp right over 3000 ms. An INFINITE repeat count loops it forever, and
        // fillAfter keeps the end position between passes.
        val mwidth = DisplayUtils.dp2px(context, 57f)
        val mAnimation = TranslateAnimation(0f, mwidth.toFloat(), 0f, 0f)
        mAnimation.duration = 3000
        mAnimation.fillAfter = true
        mAnimation.repeatCount = Animation.INFINITE

        ivDot.animation = mAnimation
    }

}
