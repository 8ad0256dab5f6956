/*
 * Callback that VersionDialog calls only after its close icon dismisses it, never after the update
 * button.
 */
package com.ixsato.youxuanvip.face

interface VersionDialogFace {
    fun cancelUpdata()
}
