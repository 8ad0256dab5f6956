/*
 * Shows one tab of a team's fan list, chosen by the siteType argument, and wires list paging and a
 * copy-and-open-Weixin dialog to TeamItemPresenter. The presenter is built in initialize(), bound
 * in createPresenter() and first loaded in initRequestData(), and every load passes the fragment's
 * current arguments bundle. The presenter reports back through total, addAdapter, loadFinishData,
 * loadDataError and showWeixinDialog. isRefresh is shared between the list listeners and these
 * callbacks, so a failure is handled by whichever kind of load ran last.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.TeamContract
import com.ixsato.youxuanvip.dialog.TeamDialog
import com.ixsato.youxuanvip.face.DialogClickFace
import com.ixsato.youxuanvip.presenter.TeamItemPresenter
import com.ixsato.youxuanvip.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_item_team.*

class TeamItemFragment : BaseBarFragment(), TeamContract.TeamItemViewI, DialogClickFace {

    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_item_team, null)
    }

    private var mPresenter: TeamItemPresenter? = null

    override fun createPresenter(presenter: MultiPresenter) {
        // Relies on initialize() having created mPresenter, which only happens when arguments were
        // supplied.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.refresh(arguments, true)
    }

    override fun initialize() {
        if (arguments != null) {
            // Defaults to 0, the direct-fans list, when the bundle lacks the key.
            siteType = arguments!!.getInt("siteType", 0)
            // cm is lateinit and is only assigned here, so showWeixinDialog needs arguments to
            // have been present.
            cm = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            mPresenter = TeamItemPresenter(this, context, siteType)
        }
    }


    private var siteType: Int = 0


    override fun setEvent() {
        super.setEvent()

        teamList?.setOnRefreshListener {
            // Pull-to-refresh stores true and load-more stores false, so loadDataError can tell
            // which load failed.
            isRefresh = true
            refresh(isRefresh)
        }

        teamList?.setOnLoadMoreListener {
            isRefresh = false
            refresh(isRefresh)
        }
    }

    private var isRefresh = true
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        mPresenter?.refresh(arguments, isRefresh)
    }

    private var fansNum = ""

    override fun total(total: Int) {
        // siteType 0 is direct fans, 1 is attached fans, and any other value is fans awaiting
        // activation. For example, siteType 1 with total 12 gives 共有附属粉丝, then a red 12, then 人.
        fansNum = when (siteType) {
            //直属粉
            0 -> "共有直属粉丝<font color='#ff2346'>$total</font>人"
            //基础粉
            1 -> "共有附属粉丝<font color='#ff2346'>$total</font>人"
            //待激活
            else -> "共有待激活粉丝<font color='#ff2346'>$total</font>人"
        }
        // fromHtml turns the font tag into a coloured span.
        tvNum?.text = Html.fromHtml(fansNum)

    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        teamList?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        teamList?.loadFinish(isRefresh)
        // A successful refresh hides the empty state and returns the list to the top. A successful
        // load-more leaves the scroll position alone.
        if (isRefresh) {
            noData(false)
            teamList?.scrollToPosition(0)
        }

    }

    override fun loadDataError() {
        super.loadDataError()
        teamList?.loadFinish(isRefresh)
        // A failed load-more counts as the end of the data. A failed refresh shows the empty-data
        // view instead of the list.
        if (!isRefresh) {
            noMoreData()
        } else {
            noData(true)
        }
    }


    override fun noMoreData() {
        super.noMoreData()
        // Turns off further load-more until the list view re-enables it.
        teamList?.setUnLoadMore(true)
    }

    private fun noData(isNoData: Boolean) {
        if (isNoData) {
            llList?.visibility = View.GONE
            llNoData?.visibility = View.VISIBLE
        } else {
            llList?.visibility = View.VISIBLE
            llNoData?.visibility = View.GONE
        }
    }

    private lateinit var cm: ClipboardManager
    private var openWeixinDialog: TeamDialog? = null

    override fun showWeixinDialog(weixin: String) {
        // The id is copied on every call, even when the dialog is not shown.
        cm.setText(weixin)
        // One dialog is built lazily and reused for later calls.
        if (openWeixinDialog == null) {
            openWeixinDialog = TeamDialog(context!!, context!!.getString(R.string.copyWeixin),
                    context!!.getString(R.string.goWeixin), context!!.getString(R.string.cancel), context!!.resources.getColor(R.color.blue_f6), this)
        }
        // Skips showing once onDestroy has run.
        if (isRun) {
            openWeixinDialog!!.show()
        }
    }

    override fun clickOk() {
        if (context != null) {
            // Opens Weixin only when Util reports it as installed. Otherwise the click does
            // nothing.
            if (Util.isWeixinAvilible(context!!)) {
                Util.jumpWeixin(context!!)
            }
        }

    }

    override fun clickCancel() {

    }


    private var isRun = true
    override fun onDestroy() {
        super.onDestroy()
        isRun = false
    }

    companion object {

        fun newInstance(siteType: Int, search: String): TeamItemFragment {
            val fragment = TeamItemFragment()
            val bundle = Bundle()
            bundle.putInt("siteType", siteType)
            bundle.putString("search", search)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Replaces the whole arguments bundle so the next refresh sends the new search to the
         * presenter, then reloads from the first page.
         */
        fun reSearchData(fragment: TeamItemFragment, siteType: Int, search: String) {
            val bundle = Bundle()
            bundle.putInt("siteType", siteType)
            bundle.putString("search", search)
            fragment.arguments = bundle
            fragment.refresh(true)
        }
    }
}
