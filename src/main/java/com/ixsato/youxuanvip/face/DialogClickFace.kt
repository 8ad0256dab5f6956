package com.ixsato.youxuanvip.face

/**
 * TeamDialog calls clickOk from tvTitle but never calls clickCancel.
 */
interface DialogClickFace {
    fun clickOk()

    fun clickCancel()
}
