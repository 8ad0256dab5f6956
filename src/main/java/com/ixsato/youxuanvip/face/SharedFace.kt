/*
 * Callback contract with one method, choosedPhoto, that passes an Int position.
 */
package com.ixsato.youxuanvip.face

/**
 * 分享界面接口，用于回调照片选择状态
 */
interface SharedFace {
    fun choosedPhoto(position: Int)
}
