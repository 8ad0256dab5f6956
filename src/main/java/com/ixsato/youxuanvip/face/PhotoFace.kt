/*
 * Callback pair that PhotoDialog invokes after dismissing, one per choice.
 */
package com.ixsato.youxuanvip.face

interface PhotoFace {
    fun takePhoto()

    fun callPhoto()
}
