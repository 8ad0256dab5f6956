/*
 * A NestedScrollView that, when canScroll is true and the content is at its top, shifts itself
 * down by a third of a downward pull. On release it springs back to a translation of 0. When
 * canScroll is false it behaves as a plain NestedScrollView.
 */
package com.ixsato.youxuanvip.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.support.animation.SpringAnimation
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.MotionEvent
import kotlin.jvm.JvmOverloads

class SpringScrollView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : NestedScrollView(context, attr, defStyle) {

    //是否可以拉动
    var canScroll = false


    //按下时的Y坐标，用作对比每次移动的距离
    private var startDragY = 0f

    //内部的弹性动画
    private val springAnim = SpringAnimation(this, SpringAnimation.TRANSLATION_Y, 0f)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!canScroll) return super.onTouchEvent(ev)

        when (ev.action) {
            //手指松开和事件取消
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                //重置位移，实际上是scrollView回到正确位置
                //判断是否产生位移，防止无意义的动画执行
                if (translationY != 0f) springAnim.start()
                //还原拉动状态
                startDragY  = 0f
            }
            // A startDragY of 0 marks "no pull in progress", and the first move at the top records
            // the finger's raw Y.
            MotionEvent.ACTION_MOVE -> {

                if(scrollY<= 0){
                    if(startDragY == 0f){
                        startDragY = ev.rawY
                    }
                    if ((ev.rawY - startDragY)>= 0) {
                        // A 300 px pull sets translationY to 100. From 400 px on, translation
                        // keeps its last value and the event goes to the normal scroll handling.
                        if ((ev.rawY - startDragY) < 400) {
                            translationY = (ev.rawY - startDragY).div(3)
                            return@onTouchEvent true
                        }
                    }else{
                        // Moving above the start point ends the pull and snaps back to 0 without
                        // the spring, so normal scrolling can take over.
                        startDragY = 0f
                        springAnim.cancel()
                        translationY = 0F
                    }
                }
            }

        }

        return super.onTouchEvent(ev)
    }


    init {
        //设置弹动参数
        springAnim.spring.apply {
            // Stiffness 800 with damping ratio 0.5 is under-damped, so the view overshoots
            // slightly before settling at the final position of 0.
            stiffness = 800f
            dampingRatio = 0.5f
        }
    }
}
