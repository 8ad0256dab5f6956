/*
 * Defines what the growth-value view accepts: a DrawableTopAdapter, growth and level numbers with
 * a level image string, and a UserInfoBean through upteam.
 */
package com.ixsato.youxuanvip.contract

import com.ixsato.youxuanvip.adapter.DrawableTopAdapter
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface GrowthValueContract {
    interface GrowthValueViewI : Contract.View {
        fun addAdapter(adapter: DrawableTopAdapter)
        /**
         * Despite the get prefix this returns nothing; the view is handed both Int values and the
         * image string.
         */
        fun getGrowValue(intGrowthValue: Int, intLevelValue: Int, levelImg: String)
        fun upteam(data: UserInfoBean)

    }

    interface GrowthValuePresenterI : Contract.Presenter {

    }
}
