/*
 * Callback that passes the chosen ShareEnum value to shareToOtherApp.
 */
package com.ixsato.youxuanvip.face

import com.ixsato.youxuanvip.bean.enums.ShareEnum

interface ShareDialogFace {

    fun shareToOtherApp(type:ShareEnum)
}
