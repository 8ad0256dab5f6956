/*
 * Open Serializable base whose title, data and share fields subclasses inherit.
 */
package com.ixsato.youxuanvip.bean

import java.io.Serializable

open class JumpCommonBean(
    var title: String = "",
    var data: String = "",
    var share: Int = 0
) : Serializable
