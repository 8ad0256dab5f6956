package com.ixsato.youxuanvip.bean

/**
 * Each constant's string form is type, which differs from its enum name.
 */
enum class GetAuthCodeType(val type: String) {
    BindPhone("bindMobile"), Login("login"), ValiPhone("valiMobile"), WxLoginMobile("wxLoginMobile");
}
