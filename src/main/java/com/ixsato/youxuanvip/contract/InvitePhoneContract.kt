/*
 * Phone-invite contract: the view hears of a successful bind, gets an invite lookup result as
 * UserInfoBean and is shown a clipboard string.
 */
package com.ixsato.youxuanvip.contract

import com.ixsato.youxuanvip.bean.UserInfoBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface InvitePhoneContract {
    interface InvitePhoneViewI : Contract.View {
        /**
         * 绑定成功
         */
        fun bindSuccess()

        /**
         * The bean is nullable, so the view must cope with a result carrying no user.
         */
        fun inviteUserInfoResult(userInfoBean: UserInfoBean?)

        /**
         *  设置剪切板字符串
         */
        fun showClipboardString(clipboardString: String)
    }

    interface InvitePhonePresenterI : Contract.Presenter {

    }
}
