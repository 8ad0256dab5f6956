package com.ixsato.youxuanvip.face

/**
 * CommonDialog calls both; TeamDialog calls clickOk from tvTitle but never calls clickCancel.
 */
interface DialogClickFace {
    fun clickOk()

    fun clickCancel()
}
