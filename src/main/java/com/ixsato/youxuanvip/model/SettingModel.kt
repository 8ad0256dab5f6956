/*
 * Forwards setting requests to HttpConfig.apiFace; all but uploadHeader return the API call as it
 * is given.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class SettingModel {
    fun setNickName(nickName: String) = HttpConfig.apiFace.setNickName(nickName)

    /** The avatar picture as the multipart "file" part; the call runs when subscribed. */
    fun uploadHeader(file: File) = Observable.fromCallable {
        HttpConfig.apiFace.uploadHeader(MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("image/*"), file))).execute().body()!!
    }

    fun bindWx(wxData: String) = HttpConfig.apiFace.bindWx(wxData)

    fun untyingWx() = HttpConfig.apiFace.untyingWx()

    fun alipay(name: String, account: String) = HttpConfig.apiFace.alipay(name, account)

    fun setPassword(password: String) = HttpConfig.apiFace.setPassword(password)

    fun setWXAccount(wxAccount: String) = HttpConfig.apiFace.setWXAccount(wxAccount)

    fun verifyPhone(mobile: String, smsCode: String) = HttpConfig.apiFace.verifyPhone(mobile, smsCode)

    fun bindPhone(mobile: String, smsCode: String) = HttpConfig.apiFace.bindPhone(mobile, smsCode)
}
