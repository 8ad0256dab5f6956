/*
 * Gathers the app's fixed values into nested singleton objects: server and help-page addresses,
 * menu and tab labels, image resource ids, runtime permission groups, broadcast action names,
 * route paths and page-type keys. Label lists in TEXT pair by index with the id lists in ResId, so
 * one position gives both a menu item's caption and its icon. Nothing here computes anything, but
 * the list and array values are mutable instances shared by every caller.
 */
package com.ixsato.youxuanvip.common

import android.Manifest
import com.ixsato.youxuanvip.R

object Constants {

    object URL {

        /**
         * SERVER ends with a slash, so a relative path appended to it forms a full address without
         * adding another separator.
         */
        const val SERVER = "https://vip.service.example/v1/"

        /**
         * 赚钱教程
         */
        const val EARN = "https://app.service.example/user/problemDetail?id=129"

        /**
         * 成长值规则
         */
        const val GROWVALUE = "https://app.service.example/user/problemDetail?id=130"

        /**
         * 优惠券使用规则
         */
        const val RULE = "https://app.service.example/user/problemDetail?id=132"

        /**
         * 余额记录
         */
        const val BALANCERECORD = "http://appweb.yx.service.example/user/moneylog"

        /**
         * 客服电话
         */
        const val CUSTOMSERVICE = ""
    }

    /**
     * Each value here is built once, when TEXT is first accessed, and is a mutable ArrayList or
     * Array, so an add or set by one caller is seen by every other caller.
     */
    object TEXT {

        /**
         * Five labels, matched by position with the five ids in ResId.mainMenuImg and
         * ResId.mainMenuActionImg.
         */
        val mainMenuText = arrayListOf("首页", "9.9包邮", "超级会员", "分类", "我的")

        val mineMenuText = arrayListOf("邀请好友", "我的订单", "我的团队", "我的收益")

        val mineOrderMenuText = arrayListOf("淘宝订单", "已领优惠券", "商品收藏", "我的足迹")

        val orderTabText = arrayListOf("全部", "付款", "结算", "失效", "维权")

        val teamTabText = arrayListOf("直属粉丝", "附属粉丝", "待激活粉丝")

        val searchTabText = arrayListOf("淘宝", "拼多多", "京东")

        val msgPopText = arrayListOf("消息", "首页", "搜索", "分享好友", "浏览记录")

        val shareText = arrayListOf("商品推荐","营销素材","优选学院")

        val mainSharePaths = arrayOf("微信好友", "朋友圈", "QQ", "保存图片")

        /**
         * Six labels, matched by position with the six ids in ResId.growImg.
         */
        val growValue = arrayListOf("引流人数", "订单数量", "每日登录", "完善头像", "完善昵称", "绑定支付宝")

        val withDrawal = arrayListOf("全部", "审核中", "成功")

        val zongheText = arrayListOf("综合排序", "优惠券面值从高到低", "预估收益由高到低")

        val sharePaths = arrayOf("微信好友", "朋友圈", "QQ", "保存图片")
    }

    object PERMISSIONS {

        /**
         * Permission names grouped for a single runtime request; the Array<String> type fits
         * request calls that take a string array.
         */
        val permissions: Array<String> = arrayOf(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)

        val callPhone: Array<String> = arrayOf(Manifest.permission.CALL_PHONE)
    }

    object ResId {

        /**
         * mainMenuImg and mainMenuActionImg list the same five items in the same order, so one tab
         * index picks both of that tab's icons.
         */
        val mainMenuImg = arrayListOf(R.mipmap.main_home, R.mipmap.mian_nine, R.mipmap.mian_vip, R.mipmap.main_cat, R.mipmap.main_mine)

        val mainMenuActionImg = arrayListOf(R.mipmap.main_homes, R.mipmap.mian_nines, R.mipmap.mian_vips, R.mipmap.main_cats, R.mipmap.main_mines)

        val mineMenuImg = arrayListOf(R.mipmap.mine_friend, R.mipmap.mine_order, R.mipmap.mine_fans, R.mipmap.mine_earnings)

        val mineOrderMenuImg = arrayListOf(R.mipmap.mine_tb_order, R.mipmap.mine_coupon, R.mipmap.mine_collect, R.mipmap.mine_footprint)

        val msgPopImg = arrayListOf(R.mipmap.icon_msg, R.mipmap.icon_index, R.mipmap.icon_search, R.mipmap.icon_share_friend, R.mipmap.icon_brower_history)

        val mainShareIcons = arrayOf(R.mipmap.wx, R.mipmap.wxpyq, R.mipmap.qq, R.mipmap.save_bitmap)

        val growImg = arrayListOf(R.mipmap.icon_msg, R.mipmap.icon_index, R.mipmap.icon_search, R.mipmap.icon_share_friend, R.mipmap.icon_brower_history, R.mipmap.icon_share_friend)

        val shareIcons = arrayOf(R.mipmap.wx, R.mipmap.wxpyq, R.mipmap.qq)
    }

    /**
     * Intent actions match by exact string, so a sender and a receiver must use the same constant
     * for a broadcast to arrive.
     */
    object Broadcast {

        const val BroadcastName = "com.ixsato.android.LOGIN_RESULT"

        /**
         * 无消息弹出
         */
        const val pullReceiveBroadCast = "com.ixsato.android.pullReceive"
        const val MainIndex = "com.ixsato.android.MAIN_INDEX"
    }

    /**
     * shareActivity and share hold the same path, so both constants name one destination.
     */
    object AppRouterUrl {

        const val mainActivity = "/youxuanvip/main"
        const val guidance = "/youxuanvip/guidance"
        const val loginActivity = "/youxuanvip/login"
        const val webActivity = "/youxuanvip/webActivity"
        const val goodsDetail = "/youxuanvip/goodsDetail"
        const val shareActivity = "/youxuanvip/share"
        const val orderActivity = "/youxuanvip/order"
        const val searchActivity = "/youxuanvip/search"
        const val settingActivity = "/youxuanvip/setting"
        const val share = "/youxuanvip/share"
        const val scanActivity = "/youxuanvip/scanActivity"
        const val msgActivity = "/youxuanvip/msg"
        const val mineExtendActivity = "/youxuanvip/mineExtend"
        const val shopDetail = "/youxuanvip/shopDetail"
        const val appAdManager = "/youxianvip/appAdManager"
    }

    /**
     * Keys that tell a screen which content to load, compared by string value; url and TBUrl share
     * the value "url", so a check against either one matches both, while tbOrder and TBOrder
     * differ.
     */
    object PageType {

        /**
         * 个人资料,修改密码，修改完善成长值
         */
        const val phone = "phone"
        const val password = "password"
        const val nickName = "nickName"
        const val weixin = "weixin"
        const val growValue = "growValue"
        const val mineOrder = "mineOrder"
        const val tbOrder = "tbOrder"
        const val TBOrder = "order"
        const val coupon = "coupon"
        const val collect = "collect"
        const val history = "history"
        const val inviteFriend = "inviteFriend"

        /**
         * 加载粉丝列表
         */
        const val myFans = "myFans"

        /**
         * 加载收益列表
         */
        const val team = "team"
        const val balance = "balance"
        const val earn = "earn"
        const val withDrawRecord = "withDrawRecord"
        const val updateAlipay = "updateAlipay"
        const val settleDetail = "settleDetail"

        /**
         * 打开APP外链
         */
        const val url = "url"

        /**
         * 加载TB外链
         */
        const val TBUrl = "url"

        /**
         * TB购物车
         */
        const val TBCart = "cart"
        const val appUrl = "appUrl"
        const val about = "about"

        /**
         * 超级会员
         */
        const val superVip = "superVip"
    }

}
