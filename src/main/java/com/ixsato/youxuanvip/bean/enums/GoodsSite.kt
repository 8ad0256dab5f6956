/*
 * Maps four goods sources to integer type codes numbered from 0.
 */
package com.ixsato.youxuanvip.bean.enums

enum class GoodsSite(val type: Int) {
    TB_GOODS(0), TM_GOODS(1), PDD_GOODS(2), JD_GOODS(3)
}
