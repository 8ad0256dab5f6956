package com.ixsato.youxuanvip.bean

/**
 * Each constant's code, type, differs from its enum name.
 */
enum class GetAuthCodeType(val type: String) {
    BindPhone("bindMobile"), Login("login"), ValiPhone("valiMobile"), WxLoginMobile("wxLoginMobile");
}
