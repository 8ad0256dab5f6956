/*
 * Passes the invite code unchanged to apiFace for both the lookup and the binding.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class InvitePhoneModel {
    fun getInviteCodeUser(inviteCode: String) = HttpConfig.apiFace.getInviteCodeUser(inviteCode)

    fun bindInviteCode(inviteCode: String) = HttpConfig.apiFace.bindInviteCode(inviteCode)
}
