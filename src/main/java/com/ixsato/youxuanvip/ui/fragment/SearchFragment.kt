/*
 * Runs a search screen with an input box, live suggestions, delete and cancel buttons, and a
 * tabbed pager of result pages, with SearchPresenter driving the data. A keyword passed through
 * onEnter is put into the input in createPresenter, and the keyboard is opened there. Each edit
 * reaches afterTextChanged, which stores the text in inPutWord and asks the presenter for
 * suggestions. The presenter calls back through setText, isShowAuto, initPager, tableClick and
 * autoUpClick. isShowAuto reads inPutWord to choose between the suggestion list and the main
 * content. Pressing the keyboard action sends the text to jumpToDetail. Pager movement is
 * forwarded both to the tab indicator and to the presenter.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.SearchTabPagerAdapter
import com.ixsato.youxuanvip.bean.TabBean
import com.ixsato.youxuanvip.contract.SearchContract
import com.ixsato.youxuanvip.presenter.SearchPresenter
import com.ixsato.youxuanvip.ui.activity.SearchActivity
import com.ixsato.youxuanvip.ui.customview.SoftKeyboardStateWatcher
import com.ixsato.youxuanvip.utils.KeyBoardUtils
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import android.support.v4.view.ViewPager
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_search.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

// 搜索页面
class SearchFragment : BaseBarFragment(), SearchContract.SearchViewI, TextWatcher, RxView.Action1
        , ViewPager.OnPageChangeListener, TextView.OnEditorActionListener,
        SoftKeyboardStateWatcher.SoftKeyboardStateListener {

    // Starting keyword. It fills the input box and seeds the suggestion adapter.
    private var keyWord=""
    private var mPresenter: SearchPresenter? = null
    // Latest input text, written by afterTextChanged. isShowAuto reads it so that suggestions stay
    // hidden while the box is empty.
    private var inPutWord=""

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data!=null){
            val bundle =data as Bundle
            keyWord=bundle.getString("keyword")
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        // Sets the bar colour before the layout is inflated.
        setBarViewBGColor(R.color.split, true)
        return layoutInflater.inflate(R.layout.fragment_search,null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
        // Fills in the keyword, focuses the box, puts the cursor at the end and opens the keyboard
        // once the presenter is bound.
        edInput.setText(keyWord)
        edInput.requestFocusFromTouch()
        edInput.setSelection(keyWord.length)
        if (activity != null) {
            KeyBoardUtils.showKeyboard(activity!!)
        }
    }

    override fun initialize() {
        // The cast means this fragment expects to be hosted by SearchActivity.
        mPresenter= SearchPresenter(this,context, childFragmentManager, activity as SearchActivity)
        val layoutManager =LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        autoList?.layoutManager=layoutManager
        // The suggestion adapter is built with the starting keyword.
        autoList?.adapter=mPresenter?.getAutoAdapter(keyWord)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getTabData()

        // Watches llSearchContent so that a closing keyboard clears focus from the input, through
        // onSoftKeyboardClosed.
        SoftKeyboardStateWatcher(llSearchContent,context).addSoftKeyboardStateListener(this)
    }

    override fun setEvent() {
        super.setEvent()
        edInput?.addTextChangedListener(this)
        edInput?.setOnEditorActionListener(this)
        RxView.setOnClickListeners(this,tvCancel,llDelete)
        searchPager?.addOnPageChangeListener(this)
    }

    override fun onClick(view: View) {
        when(view.id){
            //返回
            R.id.tvCancel->{
                (activity as? SearchActivity)?.onBackPressed()
            }
            //删除
            R.id.llDelete->{
                edInput.setText("")
            }
        }
    }
    //键盘回车监听
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Non-empty text goes to jumpToDetail, and empty text shows a toast. Returning true marks
        // the action as handled for every actionId.
        val key =edInput?.text.toString()
        if (!TextUtils.isEmpty(key)) {
            mPresenter?.jumpToDetail(key)
        }else{
            toast("请输入搜索关键词")
        }

        return true
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {

    }

    override fun onSoftKeyboardClosed() {
        edInput?.clearFocus()
    }

    // Called by the presenter. It replaces the text and moves the cursor to the end.
    override fun setText(str: String) {
        edInput?.setText(str)
        edInput?.setSelection(str.length)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    // Non-empty text shows the delete button and requests suggestions. Empty text hides the button
    // and brings back the main content.
    override fun afterTextChanged(s: Editable?) {
        inPutWord=s.toString()
        if (!TextUtils.isEmpty(inPutWord)){
            llDelete?.visibility=View.VISIBLE
            mPresenter?.searchAuto(inPutWord)
        }else{
            llDelete?.visibility=View.GONE
            isShowAuto(false)
        }
    }

    // The three pager callbacks are forwarded to tabBar so its indicator follows the swipe.
    override fun onPageScrollStateChanged(state: Int) {
        tabBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabBar?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        tabBar?.onPageSelected(position)
        // The presenter is also told which tab is now selected.
        mPresenter?.setTabs(position)
    }

    override fun initPager(commonNavigator: CommonNavigator, adapter: SearchTabPagerAdapter, tabList: ArrayList<TabBean>) {
        // The tab bar is hidden when there is only one tab.
        if (tabList.size==1){
            tabBar?.visibility=View.GONE
        }else{
            tabBar?.visibility=View.VISIBLE
        }
        tabBar?.navigator=commonNavigator
        searchPager?.adapter=adapter
    }

    override fun tableClick(position:Int ) {
        // Passing false switches the page without a smooth-scroll animation.
        searchPager?.setCurrentItem(position,false)
    }

    override fun autoUpClick(str: String) {
        edInput?.setText(str)
        edInput?.setSelection(str.length)
    }

    // The suggestion list appears only when requested and inPutWord is non-empty. Otherwise the
    // main content shows. For example, isShowAuto(true) with inPutWord equal to "" leaves
    // llContent visible.
    override fun isShowAuto(isShow: Boolean) {
        if (isShow){
            if (!TextUtils.isEmpty(inPutWord)){
                autoList?.visibility=View.VISIBLE
                llContent?.visibility=View.GONE
            }else{
                autoList?.visibility=View.GONE
                llContent?.visibility=View.VISIBLE
            }
        }else{
            autoList?.visibility=View.GONE
            llContent?.visibility=View.VISIBLE
        }
    }
}
