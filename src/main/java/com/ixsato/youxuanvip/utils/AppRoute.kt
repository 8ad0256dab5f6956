/*
 * Navigation helpers that open app screens through ARouter by building a request for a fixed path,
 * attaching extras and calling navigation(). Goods detail and share screens get a GoodsInfoBean
 * under "goodsInfoBean". URL, ad and pull-message jumps all go to one ad-manager path, where the
 * "type" string extra chooses the behaviour and the payload travels as "jumpData". No method
 * returns a result, and none needs to be called before another.
 */
package com.ixsato.youxuanvip.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.JumpCommonBean
import com.ixsato.youxuanvip.bean.PullReceivedBean

class AppRoute {

    companion object {

        //点击广告物品跳转
        fun adGoodsJump(numIId: String, goodsType: Int) {
            // Only the id and goods type are set on a fresh bean, so the detail page receives the
            // same "goodsInfoBean" extra that goodsJump sends.
            val bean = GoodsInfoBean().apply {
                num_iid = numIId
                goods_type = goodsType
            }
            ARouter.getInstance().build("/youxuanvip/goodsDetail")
                    .withSerializable("goodsInfoBean", bean)
                    .navigation()
        }

        //点击物品跳转
        fun goodsJump(goodsInfoBean: GoodsInfoBean) {
            ARouter.getInstance().build("/youxuanvip/goodsDetail")
                    .withSerializable("goodsInfoBean", goodsInfoBean)
                    .navigation()
        }

        fun jumpToUrl(url: String, title: String?, isAppUrl: Boolean = true) {
            // An empty url returns without navigating, while a null title is sent as an empty
            // string.
            if (url == "") {
                return
            }

            val jumpCommonBean = JumpCommonBean().apply {
                this.title = title ?: ""
                data = url
            }

            // isAppUrl changes only the "type" extra ("appUrl" or "url"), and both branches send
            // the same bean under "jumpData".
            if (isAppUrl) {
                ARouter.getInstance().build("/youxianvip/appAdManager")
                        .withString("type", "appUrl")
                        .withSerializable("jumpData", jumpCommonBean)
                        .navigation()
            } else {
                ARouter.getInstance().build("/youxianvip/appAdManager")
                        .withString("type", "url")
                        .withSerializable("jumpData", jumpCommonBean)
                        .navigation()
            }
        }


        /**
         * 广告跳转
         */
        fun adJump(data: AdItemBean) {

            // A types value of "empty" means no jump; any other value is passed on unchanged as
            // the "type" extra, with the whole bean as "jumpData".
            if (data.types == "empty") {
                return
            }

            ARouter.getInstance().build("/youxianvip/appAdManager")
                    .withString("type", data.types)
                    .withSerializable("jumpData", data)
                    .navigation()
        }

        /**
         * 推拉跳转
         */
        fun adJump(data: PullReceivedBean) {

            // The same rule applies to pull messages: "empty" stops the jump, and any other value
            // is forwarded as the route type.
            if (data.types == "empty") {
                return
            }
            ARouter.getInstance().build("/youxianvip/appAdManager")
                    .withString("type", data.types)
                    .withSerializable("jumpData", data)
                    .navigation()
        }

        /**
         * 更多功能的跳转
         */
        fun jumpToMineExtend(type: String) {
            ARouter.getInstance().build("/youxuanvip/mineExtend")
                    .withString("type", type).navigation()
        }


        //分享界面
        fun jumpToShare(goodsInfo: GoodsInfoBean) {
            ARouter.getInstance().build("/youxuanvip/share")
                    .withSerializable("goodsInfoBean", goodsInfo)
                    .navigation()
        }


        //搜素界面
        fun jumpToSearch(keyword: String = "", type: Int) {
            // With an empty keyword the search screen opens with no extras and type is ignored;
            // otherwise both keyword and type are sent.
            if (keyword.isEmpty()) {
                ARouter.getInstance().build("/youxuanvip/search").navigation()
            } else {
                ARouter.getInstance().build("/youxuanvip/search")
                        .withString("keyword", keyword)
                        .withInt("type", type)
                        .navigation()
            }
        }


        fun jumpMsg() {
            ARouter.getInstance().build("/youxuanvip/msg").navigation()
        }
    }
}
