package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.LoginContract
import com.ixsato.youxuanvip.face.PhoneCodeFace
import com.ixsato.youxuanvip.presenter.LoginPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_ver_code.*

/** Takes the 6-digit SMS code for the phone that PhoneFragment hands on ("phone", "type") and signs in with it. */
class VerCodeFragment : BaseTitleBarFragment(), LoginContract.LoginViewI, PhoneCodeFace {

    private lateinit var mPresenter: LoginPresenter
    private var phone = ""

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_ver_code, null)
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        phone = (data as Bundle).getString("phone", "")
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun initialize() {
        mPresenter = LoginPresenter(this, activity)
        tvPhone.text = "验证码已发送至 +86 $phone"
    }

    override fun setEvent() {
        super.setEvent()
        phoneCodeView.setOnCodeInputFinishLisener(this)
        phoneCodeView.showSoftInput()
    }

    override fun onCodeInputFinish() {
        mPresenter.phoneLogin(phone, phoneCodeView.getPhoneCode())
    }

    override fun getAuthCodeResult(isSuccess: Boolean) {
    }
}
