/*
 * Settings view shows a weChat flag, a nullable nickname through updataTb, a file size string and
 * a header image URL.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface SettingContract {
    interface SettingViewI : Contract.View {
        fun updataWx(weChat: Boolean)
        fun updataTb(nickname: String?)
        fun fileSize(fileSize: String)
        fun updateHeader(imgUrl: String)

    }

    interface SettingPresenterI : Contract.Presenter {

    }
}
