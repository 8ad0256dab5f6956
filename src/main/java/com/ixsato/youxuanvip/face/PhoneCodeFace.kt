/*
 * Callback with one no-argument method, onCodeInputFinish, that carries no data.
 */
package com.ixsato.youxuanvip.face

interface PhoneCodeFace {
    fun onCodeInputFinish()
}
