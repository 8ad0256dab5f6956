/*
 * Collects a phone number for login or phone binding and asks LoginPresenter to send an auth code.
 * On success it pushes VerCodeFragment onto LoginActivity's back stack with the number and type.
 * type defaults to the login value and is replaced by whatever onEnter receives; initialize reads
 * it to set the title, so the bind title only appears if onEnter ran first. Typing toggles the
 * get-code button between enabled and disabled states with matching backgrounds.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GetAuthCodeType
import com.ixsato.youxuanvip.contract.LoginContract
import com.ixsato.youxuanvip.presenter.LoginPresenter
import com.ixsato.youxuanvip.ui.activity.LoginActivity
import com.ixsato.youxuanvip.utils.RegexUtil
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_phone.*

class PhoneFragment : BaseTitleBarFragment(), LoginContract.LoginViewI, RxView.Action1, TextWatcher {

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_phone, null)
    }

    private var mPresenter: LoginPresenter? = null
    private var phone = ""
    private var type:String = GetAuthCodeType.Login.type

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        mPresenter = LoginPresenter(this, activity)
        if (type == GetAuthCodeType.BindPhone.type) {
            tvTitle.text = "绑定手机号"
        }
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        // A null argument keeps the login type, and any non-String argument makes the cast throw.
        type = (data ?: GetAuthCodeType.Login.type) as String
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, tvGetVCode)
        edPhone.addTextChangedListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            tvGetVCode -> {
                // Saved in a field so getAuthCodeResult forwards the number that was submitted,
                // even if the text is edited afterwards.
                phone = edPhone.text.toString()
                // Only emptiness and an exact length of 11 are tested here. The RegexUtil check in
                // afterTextChanged only decides whether the button is enabled.
                if (TextUtils.isEmpty(phone) || phone.length != 11) {
                    toast("请检查手机号码是否输入正确")
                } else {
                    mPresenter?.getAuthCode(phone, type)
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        if (RegexUtil.regexPhone(s.toString())) {
            tvGetVCode.isEnabled = true
            tvGetVCode.background = context!!.resources.getDrawable(R.drawable.bg_weixin_login)
        } else {
            tvGetVCode.isEnabled = false
            tvGetVCode.background = context!!.resources.getDrawable(R.drawable.corner_gray_bg_cf_c20)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun getAuthCodeResult(isSuccess:Boolean) {
        if (!isSuccess) return
        // This guards against a detached fragment, but the cast below still assumes the host is
        // LoginActivity.
        if (activity != null) {
            val bundle = Bundle().apply {
                putString("phone", phone)
                putString("type", type)
            }
            (activity as LoginActivity).pushFragmentToBackStack(VerCodeFragment::class.java, bundle)
        }
    }
}
