/*
 * Shows one ranking list for a cid and type pair in a list that supports pull-to-refresh and
 * load-more, with RankingItemPresenter doing the loading. newInstance puts the arguments in a
 * Bundle, and initialize reads them back and builds the presenter. createPresenter dereferences
 * that presenter with !!, so initialize must run before it. The first refresh starts in
 * initRequestData, and the list's listeners start later refreshes or load-more calls. The
 * presenter reports back through addAdapter, loadFinishData and loadDataError, which end the
 * list's loading state.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.RankingContract
import com.ixsato.youxuanvip.presenter.RankingItemPresenter
import com.ixsato.youxuanvip.ui.customview.MyRecyclerView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_item_ranking.*

class RankingItemFragment : BaseFragment(),RankingContract.RankingItemViewI {

    // Created in initialize and null until then.
    private var mPresenter: RankingItemPresenter? = null
    private var cid:Int=0
    private var type=""
    // Remembers whether the last request was a refresh or a load-more, so loadDataError can end
    // the matching loading state. It starts as true to match the first refresh from
    // initRequestData.
    private var isRefresh=true

    companion object {
        /**
         * The keys "cid" and "type" must match the ones read back in initialize.
         */
        fun newInstance(cid:Int,type :String):RankingItemFragment{
            val rankingItemFragment=RankingItemFragment()
            val bundle=Bundle()
            bundle.putInt("cid",cid )
            bundle.putString("type",type)
            rankingItemFragment.arguments=bundle
            return rankingItemFragment
        }
    }



    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_item_ranking,null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        // Missing arguments fall back to 0 and an empty string.
        cid=arguments?.getInt("cid" ,0)?:0
        type=arguments?.getString("type" ,"")?:""
        mPresenter= RankingItemPresenter(context!!,this,cid,type)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.refresh(true)
    }

    override fun setEvent() {
        super.setEvent()
        rvRanking?.setOnRefreshListener {
            isRefresh = true
            mPresenter?.refresh(isRefresh)
        }
        rvRanking?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        rvRanking?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        rvRanking?.loadFinish(isRefresh)
        // Only a refresh scrolls back to the top, so load-more keeps the user's scroll position.
        if (isRefresh){
            rvRanking?.scrollToPosition(0)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        rvRanking?.loadFinish(isRefresh)
    }


}
