/*
 * Category view contract: the view adds SearchTabView instances, takes a DrawableTopAdapter, a
 * grid visibility Int, and tab clicks carrying a cid with the whole category list; the presenter
 * declares nothing.
 */
package com.ixsato.youxuanvip.contract

import com.ixsato.youxuanvip.adapter.DrawableTopAdapter
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.ui.customview.SearchTabView
import com.obrivia.mvp.framelibrary.contract.Contract
import java.util.ArrayList

interface MainCatContract {
    interface MainCatViewI : Contract.View {
        fun addView(searchTabView: SearchTabView)
        /**
         * Receives the tab's cid plus the whole CatBean list as a java.util.ArrayList.
         */
        fun tabClick(cid: Int, catList: ArrayList<CatBean>)
        fun setAdapter(primaryAdapter: DrawableTopAdapter)
        fun setGridItemVisible(visible: Int)

    }

    interface MainCatPresenterI : Contract.Presenter {

    }
}
