/*
 * A two-mode form: type 0 sets a password, and any other type edits a payment account name and
 * account number in the same two fields. The mode arrives through onEnter before initialize.
 * initialize relabels the title, hints and prompt for that mode and then creates the presenter,
 * which createPresenter binds. Tapping finish sends both raw field values to presenter.update. The
 * presenter answers through showToast or success, and success closes the activity.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.SetPasswordContract
import com.ixsato.youxuanvip.presenter.SetPasswordPresenter
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class SetPasswordFragment : BaseTitleBarFragment(), RxView.Action1, TextWatcher, SetPasswordContract.SetPasswordViewI {


    /**
     * 0 selects password mode; any other value selects account mode. The presenter also receives
     * it in both its constructor and update.
     */
    private var type: Int = 0
    private var mPresenter: SetPasswordPresenter? = null

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_set_password, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        // Null data falls back to 0, so opening the form without data gives the password form.
        type = (data ?: 0) as Int
    }

    override fun initialize() {
        // Example: type 0 gives the set-password title, new/repeat password hints and a visible
        // prompt. Type 1 gives the account name and number hints with the prompt hidden.
        if (type == 0) {
            setTitle("设置密码")
            requireView().findViewById<EditText>(R.id.edNew).hint = "输入密码"
            requireView().findViewById<EditText>(R.id.edAgain).hint = "再次输入密码"
            requireView().findViewById<TextView>(R.id.tvPrompt).visibility = View.VISIBLE
        } else {
            setTitle("修改支付宝")
            requireView().findViewById<EditText>(R.id.edNew).hint = "支付宝姓名"
            requireView().findViewById<EditText>(R.id.edAgain).hint = "支付宝账号"
            requireView().findViewById<TextView>(R.id.tvPrompt).visibility = View.GONE
        }
        // Created after the views are labelled, and before createPresenter dereferences it with
        // !!.
        mPresenter = SetPasswordPresenter(context!!, this, type)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, requireView().findViewById<TextView>(R.id.tvFinish))
        requireView().findViewById<EditText>(R.id.edNew).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.edAgain).addTextChangedListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            // Matched by equality against a fresh lookup of the finish button, so only that view
            // triggers the update.
            requireView().findViewById<TextView>(R.id.tvFinish) -> {
                val new = requireView().findViewById<EditText>(R.id.edNew).text.toString()
                val again = requireView().findViewById<EditText>(R.id.edAgain).text.toString()
                // Both strings are passed untrimmed. The type tells the presenter whether they are
                // password/repeat or name/account.
                mPresenter?.update(type, new, again)
            }
        }
    }



    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun showToast(str: String) {
        toast(str)
    }

    override fun success() {
        // Closes the whole hosting activity, not just this fragment.
        activity?.finish()
    }

}
