/*
 * Holds app-wide state in a companion object. Plain fields live only in memory and reset when the
 * process ends. The other properties are backed by the private "YXData" SharedPreferences file and
 * survive restarts. Each of those reads its key, with a default, on every get and writes with
 * apply(), so a later read sees the new value at once even before it reaches disk. The preferences
 * are taken from the application instance the first time the companion is touched, so that
 * instance must already exist.
 */
package com.ixsato.youxuanvip.common

import android.content.Context

import com.alibaba.fastjson.JSON
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.youxuanvip.app.YXApplication
import com.ixsato.youxuanvip.bean.AdBean
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.bean.EarningsBean
import com.ixsato.youxuanvip.bean.PullReceivedBean
import com.ixsato.youxuanvip.bean.SearchWordBean
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.umeng.message.entity.UMessage

class CommonDataManager {
    companion object {
        var deviceId: String? = null
        var wxData = ""
        var shareBean: ShareBean? = null
        var msg: UMessage? = null
        var adBean: AdBean? = null
        /**
         * Null until assigned, whereas receivedList, resultAuto and listSort start as empty
         * collections.
         */
        var catList: ArrayList<CatBean>? = null
        /**
         * Keyed by string, so putting an existing key replaces the earlier entry.
         */
        var receivedList = hashMapOf<String, PullReceivedBean>()
        var earningsBean: EarningsBean? = null
        var resultAuto = arrayListOf<SearchWordBean>()    //搜索自动补全
        var listSort = arrayListOf<ScreenItemBean>() //排序列表
        var reLogin = false
        /**
         * Starts at 0, and nothing here computes it; it must be assigned before it is useful as a
         * height.
         */
        var barHeight = 0//状态栏高度
        var goodItemImgHeight = 0//商品itemimg高度

        /**
         * Created once, when the companion object is initialised, and shared by every persisted
         * property below.
         */
        private val mSharedPreferences = YXApplication.instance.getSharedPreferences("YXData", Context.MODE_PRIVATE)
        // 获取版本号
        val versionName: String get() = YXApplication.instance.packageManager.getPackageInfo(YXApplication.instance.packageName, 0).versionName

        //uid
        var uid: Int
            get() = mSharedPreferences.getInt("uid", 0)
            set(value) = mSharedPreferences
                    .edit()
                    .putInt("uid", value)
                    .apply()

        //粘贴板
        var lastClipString: String
            get() = mSharedPreferences.getString("lastClipString", "")
            set(value) = mSharedPreferences
                    .edit()
                    .putString("lastClipString", value)
                    .apply()

        //用户信息
        var userInfo: UserInfoBean?
            get() {
                // An empty string stands for "no user": the setter writes "" for null, so the
                // getter returns null instead of parsing it.
                return mSharedPreferences.getString("userInfo", "").run {
                    if (this == "") null else JSON.parseObject(this, UserInfoBean::class.java)
                }
            }
            set(value) {
                // Serialising with JSON.toJSON produces the text that the getter turns back into a
                // UserInfoBean with parseObject.
                mSharedPreferences
                        .edit()
                        .putString("userInfo", if (value == null) "" else JSON.toJSON(value).toString())
                        .apply()
            }


        //pull 模式
        var pullModel: String
            get() = mSharedPreferences.getString("pullModel", "")
            set(value) {
                mSharedPreferences
                        .edit()
                        .putString("pullModel", value)
                        .apply()
            }

        // 分享Type
        var shareType: String
            get() = mSharedPreferences.getString("shareType", "commission")
            set(value) {
                // Unlike pullModel, the value passes through JSON.toJSON before storing. The
                // getter returns the stored text unchanged, or "commission" if the key was never
                // written.
                mSharedPreferences
                        .edit()
                        .putString("shareType", JSON.toJSON(value).toString())
                        .apply()
            }

        //播放视频
        var playVideo: Boolean
            get() = mSharedPreferences.getBoolean("playVideo", true)
            set(value) {
                // Puts and applies on the same editor inside with(). This has the same effect as
                // the chained edit().put().apply() style used by the other setters.
                with(mSharedPreferences.edit()) {
                    putBoolean("playVideo", value)
                    apply()
                }
            }



        //打开app标识
        var firstOpenApp: Boolean
            get() = mSharedPreferences.getBoolean("setFirstOpenApp", true)
            set(value) {
                // Stored under the key "setFirstOpenApp", not the property name, and reads true
                // until false is written.
                mSharedPreferences
                        .edit()
                        .putBoolean("setFirstOpenApp", value)
                        .apply()
            }

        // 分享里的声音
        var openVoice: Boolean
            get() = mSharedPreferences.getBoolean("openVoice", false)
            set(value) {
                with(mSharedPreferences.edit()) {
                    putBoolean("openVoice", value)
                    apply()
                }
            }

        // 消息中心
        var haveNew: Boolean
            get() = mSharedPreferences.getBoolean("haveNew", false)
            set(value) {
                with(mSharedPreferences.edit()) {
                    putBoolean("haveNew", value)
                    apply()
                }
            }

        var showDate: String
            get() = mSharedPreferences.getString("showDate", "")
            set(value) {
                // Stores the string exactly as given, because the code here checks no format.
                mSharedPreferences.edit().putString("showDate", value).apply()
            }
    }
}
