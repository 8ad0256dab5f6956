/*
 * Stateless forwarder of login calls to HttpConfig.apiFace.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.http.HttpConfig

class LoginModel {
    fun getAuthCode(mobile: String, type: String) = HttpConfig.apiFace.getAuthCode(mobile, type)

    /**
     * A null deviceId is sent as an empty string; wxData is read from CommonDataManager at call
     * time.
     */
    fun phoneLogin(mobile: String, smsCode: String) =
        HttpConfig.apiFace.phoneLogin(mobile, smsCode, CommonDataManager.deviceId ?: "", CommonDataManager.wxData)

    fun wxLogin(wxData: String) = HttpConfig.apiFace.wxLogin(wxData)
}
