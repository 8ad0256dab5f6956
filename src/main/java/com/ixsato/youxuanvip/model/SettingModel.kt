package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class SettingModel {
    fun setNickName(nickName: String) = HttpConfig.apiFace.setNickName(nickName)
}
