/*
 * Three goods types with integer codes 1 to 3, so they do not share GoodsSite's numbering.
 */
package com.ixsato.youxuanvip.bean.enums

enum class GoodsType(val type: Int) {
    TB(1), PDD(2), JD(3)
}
