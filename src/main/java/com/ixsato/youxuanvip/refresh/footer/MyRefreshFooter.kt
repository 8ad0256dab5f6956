/*
 * Acts as a SmartRefreshLayout footer that inflates its layout into itself and drives one icon
 * view. While the user drags, the icon's rotation follows the pull percent. When loading starts, a
 * 600 ms linear rotation repeats until onFinish cancels it. The changeView flag ties setNoMoreData
 * to loading: it is cleared when loading starts, so a no-more-data state set during a load is
 * shown only by onFinish, which swaps the icon area for a fixed text.
 */
package com.ixsato.youxuanvip.refresh.footer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class MyRefreshFooter(context: Context?) : LinearLayout(context), RefreshFooter {
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val ref = findViewById<ImageView>(R.id.zhuanView)
        val anim = ref.animation
        // Stops the infinite rotation begun in onStartAnimator, which would otherwise keep
        // spinning after loading ends.
        anim.cancel()
        if(noMoreData){
            // changeView is false only between onStartAnimator and this point, so the text swap
            // runs at most once per load that ends with no more data.
            if(!changeView) {
                val text = findViewById<TextView>(R.id.text)
                text.setText("暂无更多数据")
                val rlImage = findViewById<RelativeLayout>(R.id.rlImage)
                rlImage.visibility = View.GONE
                changeView = true
            }
        }
        // Zero reports that no time is needed for a finish animation.
        return 0
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

    }

    override fun onPulling(percent: Float, offset: Int, height: Int, extendHeight: Int) {
        val ref = findViewById<ImageView>(R.id.zhuanView)
        // Rotation is linear in the pull: a percent of 0.25 turns the icon 90 degrees, and 1.0
        // gives a full turn.
        ref.rotation = (360 * percent)
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun getView(): View {
        return this
    }

    override fun onReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int) {
        val ref = findViewById<ImageView>(R.id.zhuanView)
        ref.rotation = (360 * percent)
    }

    override fun onReleased(refreshLayout: RefreshLayout?, height: Int, extendHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        changeView =false
        // reset lets the same animation object restart from 0 degrees on each load.
        rotateAnimation.reset()
        val ref = findViewById<ImageView>(R.id.zhuanView)
        ref.startAnimation(rotateAnimation)
    }
    /**
     * Pivots at half the view's width and height, so the icon spins about its centre.
     */
    private var rotateAnimation = RotateAnimation(
        0F,360F,
        RotateAnimation.RELATIVE_TO_SELF,0.5f,
        RotateAnimation.RELATIVE_TO_SELF,0.5f)
    private var noMoreData = false
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData=noMoreData
        // Clearing the flag restores the icon area and empties the text, so the footer looks as it
        // did before the no-more-data state.
        if (noMoreData==false){
            val text = findViewById<TextView>(R.id.text)
                text.setText("")
            val rlImage = findViewById<RelativeLayout>(R.id.rlImage)
                    rlImage.visibility= View.VISIBLE

        }
        // Applies the text swap right away only when no load is running; during a load, onFinish
        // does it instead.
        if(noMoreData && changeView){
            val text = findViewById<TextView>(R.id.text)
            text.setText("暂无更多数据")
            val rlImage = findViewById<RelativeLayout>(R.id.rlImage)
            rlImage.visibility = View.GONE
        }
        return true
    }
    /**
     * Starts true, so setNoMoreData(true) before any load shows the text immediately.
     */
    private var changeView =true
    /**
     * Runs after the property initializers declared above it, so rotateAnimation already exists
     * when it is configured here.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.refresh_foolter, this)
        rotateAnimation.setDuration(600)
        rotateAnimation.setRepeatCount(Animation.INFINITE)
        rotateAnimation.setInterpolator(LinearInterpolator())
    }
}
