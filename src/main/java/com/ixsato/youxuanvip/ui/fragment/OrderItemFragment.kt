/*
 * Displays one order list filtered by a status taken from its arguments, loading pages through
 * OrderItemPresenter and showing the adapters it supplies in rvOrder. Pull-to-refresh, load-more
 * and the public refresh call all send the current siteType, orderType and status to the
 * presenter. The presenter reports back through loadFinishData, loadDataError and noMoreData.
 * isRefresh remembers which kind of request was last sent, so those callbacks know whether to
 * reset the list or just end a page load.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.enums.OrderStatus
import com.ixsato.youxuanvip.contract.OrderItemContract
import com.ixsato.youxuanvip.presenter.OrderItemPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_order.*

class OrderItemFragment : BaseFragment(),OrderItemContract.OrderItemViewI {

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_order,null)
    }

    private var mPresent:OrderItemPresenter?=null

    private var siteType = 0
    // Kept as a field because loadDataError gets no flag, and it needs this to tell a failed first
    // page from a failed next page.
    private var isRefresh = true
    private var orderType = "my"
    private var status = OrderStatus.All.status
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent!!)
        // Bundle.getInt returns 0 when the key is missing, so the All fallback applies only when
        // arguments itself is null.
        status = arguments?.getInt("status") ?: OrderStatus.All.status
        mPresent?.initView(status)
    }

    override fun initialize() {
        mPresent = OrderItemPresenter(this,context)
    }

    override fun setEvent() {
        super.setEvent()
        rvOrder?.apply {
            setOnRefreshListener {
                isRefresh = true
                mPresent?.refresh(isRefresh,siteType,orderType,status)
            }
        }
        rvOrder?.apply {
            setOnLoadMoreListener {
                isRefresh = false
                mPresent?.refresh(isRefresh,siteType,orderType,status)
            }
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        rvOrder?.apply {
            addAdapter(adapter)
        }
    }

    // Changes the site and order filters and reloads from the first page. The values are stored so
    // that later refresh and load-more gestures keep using them.
    fun refresh(siteType:Int,orderType:String) {
        this.siteType = siteType
        this.orderType = orderType
        isRefresh = true
        mPresent?.refresh(isRefresh,siteType,orderType,status)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        rvOrder?.loadFinish(isRefresh)
        if (isRefresh){
            noData(false)
            rvOrder?.scrollToPosition(0)
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        rvOrder?.loadFinish(isRefresh)
        // A failed first page swaps the list for the empty view, while a failed later page is
        // treated as having no more data.
        if (isRefresh){
            noData(true)
        }else{
            noMoreData()
        }
    }
    override fun noMoreData() {
        super.noMoreData()
        rvOrder?.setUnLoadMore(true)
    }
    private fun noData(isNoData:Boolean){
        if (isNoData){
            llNoData?.visibility = View.VISIBLE
            rvOrder?.visibility = View.GONE
        }else{
            llNoData?.visibility = View.GONE
            rvOrder?.visibility = View.VISIBLE
        }
    }
    companion object {
        fun newInstance(status:Int):OrderItemFragment{
            val bundle = Bundle().apply {
                putInt("status",status)
            }
            return OrderItemFragment().apply {
                arguments = bundle
            }
        }
    }
}
