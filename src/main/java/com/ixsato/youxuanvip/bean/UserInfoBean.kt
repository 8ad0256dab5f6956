/*
 * Plain mutable holder of user fields; money defaults to "0" and union_id is the only nullable
 * one.
 */
package com.ixsato.youxuanvip.bean

class UserInfoBean {
    var uid: Int = 0
    var nickname: String = ""
    var name: String = ""
    var headimg: String = ""
    var mobile: String = ""
    var soft_id: String = ""
    /**
     * Exposes is_team to Java as a public field instead of through a getter.
     */
    @JvmField
    var is_team: Int = 0
    var growup_num: String = ""
    var money: String = "0"
    var tb_pid: String = ""
    var invite_code: String = ""
    var wx_account: String = ""
    var alipay_name: String = ""
    var alipay_account: String = ""
    var union_id: String? = null
    var read_num: Int = 0

    /**
     * Java callers see this function as isTeamValue(); Kotlin callers still write is_team().
     */
    @JvmName("isTeamValue")
    fun is_team(): Int = is_team
}
