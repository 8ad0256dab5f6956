/*
 * Carries every advertisement placement in one object, with one AdItemBean list per screen slot.
 * The two category-page slots are instead maps from a String key to a list, so each key can hold
 * its own set of ads.
 */
package com.ixsato.youxuanvip.bean

import java.io.Serializable

/**
 * Every property defaults to an empty ArrayList or HashMap, so an instance built without arguments
 * gives empty collections rather than null. Serializable lets the object pass through Java
 * serialization, which succeeds only if the AdItemBean elements are serializable too.
 */
data class AdBean(
    /*启动屏广告*/
    var startAd: ArrayList<AdItemBean> = ArrayList(),
    /*首页弹窗*/
    var popupAd: ArrayList<AdItemBean> = ArrayList(),
    /*首页投影*/
    var projectorAd: ArrayList<AdItemBean> = ArrayList(),
    /*首页分类导航（icon）*/
    var indexNav: ArrayList<AdItemBean> = ArrayList(),
    /*首页分类导航上面那个图片广告*/
    var indexNavTop: ArrayList<AdItemBean> = ArrayList(),
    /*首页，分类导航下面广告图*/
    var indexAd: ArrayList<AdItemBean> = ArrayList(),
    /*首页标题下面广告图*/
    var indexAdTop: ArrayList<AdItemBean> = ArrayList(),
    /*用户中心——升级代理广告图*/
    var usersAgentAd: ArrayList<AdItemBean> = ArrayList(),
    /*用户中心——商学院下面广告图*/
    var collegeAd: ArrayList<AdItemBean> = ArrayList(),
    /*分类页顶部轮播*/
    var catProjectorAd:HashMap<String, ArrayList<AdItemBean>> = HashMap(),
    /*分类页，标题下面广告图*/
    var catTopAd: HashMap<String, ArrayList<AdItemBean>> = HashMap(),
    /*代理页面广告*/
    var agentAd: ArrayList<AdItemBean> = ArrayList(),
    /*提现页面广告*/
    var withdrawalsAd: ArrayList<AdItemBean> = ArrayList(),
    /*搜索页面,左下角广告*/
    var searchLeftLowerAd: ArrayList<AdItemBean> = ArrayList(),
    /*搜索页面，热搜顶*/
    var searchKeywordAd: ArrayList<AdItemBean> = ArrayList(),
    /*搜索页面，默认搜索词（淘宝）*/
    var searchTbKeyAd:ArrayList<AdItemBean> = ArrayList(),
    /*搜索页面，默认搜索词（多多）*/
    var searchPddKeyAd:ArrayList<AdItemBean> = ArrayList(),
    /*搜索页面，默认搜索词（京东）*/
    var searchJdKeyAd:ArrayList<AdItemBean> = ArrayList(),
    /*首页右下角按钮*/
    var indexLowerRightAd:ArrayList<AdItemBean> = ArrayList(),
    /*公告广告*/
    var noticeAd: ArrayList<AdItemBean> = ArrayList(),
    /*升级vip广告*/
    var userVipAd: ArrayList<AdItemBean> = ArrayList()
):Serializable {
}
