/*
 * Hosts the team search screen: a nickname field, a search button and a tabbed ViewPager whose
 * navigator and adapter come from TeamSearchPresenter through initPager and limitSize.
 * initialize() must create the presenter before createPresenter binds it, and initRequestData()
 * then asks for the tab data. The search button and the keyboard action both close the keyboard
 * and pass the field text to refreshData. ViewPager scroll events are forwarded to the indicator,
 * and tableClick from the indicator moves the pager, which keeps the two in step.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.TeamPagerAdapter
import com.ixsato.youxuanvip.contract.TeamContract
import com.ixsato.youxuanvip.presenter.TeamSearchPresenter
import com.ixsato.youxuanvip.utils.KeyBoardUtils
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import android.support.v4.view.ViewPager
import kotlinx.android.synthetic.main.fragment_search_team.*

class TeamSearchFragment : BaseBarFragment(), RxView.Action1 , ViewPager.OnPageChangeListener , TeamContract.TeamSearchViewI, TextView.OnEditorActionListener, TextWatcher {

    override fun getLayoutView(): View {
        // Sets a white bar background before the layout is inflated.
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_search_team, null)
    }

    private var mPresenter: TeamSearchPresenter? = null


    override fun createPresenter(presenter: MultiPresenter) {
        // Throws if initialize() has not run first.
        presenter.bind(mPresenter!!)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getTabDataResult()
    }

    override fun initialize() {
        mPresenter = TeamSearchPresenter(this, context, childFragmentManager)
    }

    override fun setEvent() {
        super.setEvent()
        // Routes clicks on back and tvSearch to onClick.
        RxView.setOnClickListeners(
                this, back, tvSearch)

        searchPager.addOnPageChangeListener(this)
        edNick.addTextChangedListener(this)
        edNick.setOnEditorActionListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            back -> {
                if (activity == null) {
                    return
                }
                (activity as XActivity).popTopFragment(null)
            }
            tvSearch -> {
                if (activity != null) {
                    KeyBoardUtils.closeKeyboard(activity!!)
                }
                //刷新数据
                if (mPresenter != null) {
                    // Sends the current text as typed, including an empty string.
                    mPresenter?.refreshData(edNick.text.toString())
                }
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (activity != null) {
            KeyBoardUtils.closeKeyboard(activity!!)
        }
        if (mPresenter != null) {
            //刷新数据
            mPresenter?.refreshData(edNick.text.toString())
        }
        // Handles every editor action the same way and returns true to consume it, whatever
        // actionId is.
        return true
    }

    // Typing alone never triggers a search, because the watcher callbacks are empty.
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
        searchBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        searchBar?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        searchBar?.onPageSelected(position)

    }

    override fun limitSize(size: Int) {
        // Keeps up to size pages on each side alive. For example, 3 tabs with a limit of 3 keeps
        // all of them loaded while swiping.
        searchPager.offscreenPageLimit = size
    }

    override fun initPager(commonNavigator: CommonNavigator, adapter: TeamPagerAdapter) {
        searchBar?.navigator = commonNavigator
        searchPager?.adapter = adapter
    }

    override fun tableClick(pos: Int) {
        // Jumps straight to the tapped tab without the smooth scroll animation.
        searchPager?.setCurrentItem(pos, false)
    }
}
