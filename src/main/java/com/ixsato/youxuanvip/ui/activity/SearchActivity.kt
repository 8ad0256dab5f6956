/*
 * Opens search either straight on the results page or on the search entry page, depending on
 * whether a keyword was routed in. The ARouter injection must run first, so keyword and type hold
 * the routed extras before the check.
 */
package com.ixsato.youxuanvip.ui.activity

import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.enums.GoodsType
import com.ixsato.youxuanvip.ui.activity.base.BaseActivity
import com.ixsato.youxuanvip.ui.fragment.SearchFragment
import com.ixsato.youxuanvip.ui.fragment.SearchResultFragment
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlin.jvm.JvmField

@Route(path = "/youxuanvip/search")
class SearchActivity : BaseActivity() {
    /**
     * Routed defaults: an empty keyword and the TB goods type.
     */
    @Autowired
    @JvmField
    var keyword = ""
    @Autowired
    @JvmField
    var type = GoodsType.TB.type

    override fun initialize() {
        ARouter.getInstance().inject(this)
        // An empty keyword opens SearchFragment with no arguments, and type is not used.
        if(!TextUtils.isEmpty(keyword)) {
            val bd = Bundle()
            // Prepending "" makes the argument a plain String.
            bd.putString("keyword", "" + keyword)
            // The results search the site of the injected type.
            bd.putInt("tabs",type)
            pushFragmentToBackStack(SearchResultFragment::class.java, bd)
        }else{
            pushFragmentToBackStack(SearchFragment::class.java, null)
        }

    }

    override fun createPresenter(presenter: MultiPresenter) {
    }

    override fun getFragmentContainerId(): Int {
        // Container that receives the fragments pushed in initialize.
        return R.id.flContainer
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }
}
