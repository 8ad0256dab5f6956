/*
 * Shows an edit field for a nickname and, when the save view is clicked, passes its text to
 * NickNamePresenter. The presenter reports back through setNickNameSuccess, which closes the
 * hosting activity.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.NickNameContract
import com.ixsato.youxuanvip.presenter.NickNamePresenter
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_nick.*

class NickNameFragment : BaseTitleBarFragment(), TextWatcher,RxView.Action1,NickNameContract.NickNameViewI {

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white,true)
        return layoutInflater.inflate(R.layout.fragment_nick,null)
    }

    private var mPresent:NickNamePresenter?=null
    override fun createPresenter(presenter: MultiPresenter) {
        // mPresent!! throws if initialize has not yet built the presenter, so binding depends on
        // initialize having run before this.
        presenter.bind(mPresent!!)
    }

    override fun initialize() {
        setTitle("昵称")
        mPresent = NickNamePresenter(this,context)
    }

    override fun setNickNameSuccess() {
        activity?.finish()
    }

    override fun setEvent() {
        super.setEvent()
        // The fragment registers itself as the text watcher, but all three watcher callbacks are
        // empty, so typing has no effect here.
        edNick.addTextChangedListener(this)
        RxView.setOnClickListeners(this,tvSave)
    }

    override fun onClick(view: View) {
        when(view){
            tvSave -> mPresent?.setNickName(edNick.text.toString())
        }
    }
    override fun afterTextChanged(s: Editable?) {
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
