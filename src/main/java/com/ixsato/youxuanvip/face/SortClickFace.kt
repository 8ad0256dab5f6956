/*
 * Two callbacks; getClickSortListener's title defaults to an empty string, so callers may omit it.
 */
package com.ixsato.youxuanvip.face

interface SortClickFace {
    /**
     * pos 选择标题的位置
     */
    fun getClickSortListener(title: String="",data:String,pos:Int)

    /**
     * 点击关闭排序
     */
    fun closeSortPop()
}
