/*
 * Five callbacks for a sort bar; orderChange's isScroll defaults to true when a caller omits it.
 */
package com.ixsato.youxuanvip.face

import android.widget.LinearLayout

/**
 * 头部排序条的接口，对外方法
 */
interface StickOrderAdapterFace {
    fun showSortPop(ll: LinearLayout)

    fun dissmissSortPop()

    fun scroll()

    fun orderChange(order:Int,isScroll:Boolean=true)

    fun changeLayout()
}
