/*
 * Callback with one method that passes an Int order value to its implementer.
 */
package com.ixsato.youxuanvip.face

interface StickAdapterFace {
    fun orderChange(order:Int)
}
