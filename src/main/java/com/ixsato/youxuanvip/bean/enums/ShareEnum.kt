/*
 * Names four share actions that carry no value, so only the name or ordinal tells them apart.
 */
package com.ixsato.youxuanvip.bean.enums

enum class ShareEnum {
    SAVE_BITMAP, WE_CHAT, WE_CHAT_MOMENTS, QQ
}
