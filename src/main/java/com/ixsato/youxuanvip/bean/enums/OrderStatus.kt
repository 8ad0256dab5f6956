/*
 * Order statuses with integer codes from -2 to 2; All and FAILURE take the negative codes.
 */
package com.ixsato.youxuanvip.bean.enums

enum class OrderStatus(val status: Int) {
    All(-2), FAILURE(-1), PAID(0), CLEARING(1), WEIQUAN(2)
}
