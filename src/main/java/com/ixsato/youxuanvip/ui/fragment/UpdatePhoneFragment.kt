/*
 * Runs a two-step flow on one form, driven by checked. First, the stored number is locked and
 * verified with a code. After the presenter calls checked, the same fields are cleared and
 * unlocked for the new number. The get-code button and the next button both pick their request
 * from this flag, so they switch together.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.view.View
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GetAuthCodeType
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.UpdatePhoneContract
import com.ixsato.youxuanvip.presenter.UpdatePhonePresenter
import com.ixsato.youxuanvip.utils.RegexUtil
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_update_phone.*

/** Changing the phone: the code sent to the current number is checked first, then a new number is bound with its own code. */
class UpdatePhoneFragment : BaseTitleBarFragment(), UpdatePhoneContract.UpdatePhoneViewI, RxView.Action1 {
    private lateinit var mPresenter: UpdatePhonePresenter
    // false while the current number is being verified, true once checked has run.
    private var checked = false

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_update_phone, null)
    }

    override fun initialize() {
        setTitle("修改手机号")
        mPresenter = UpdatePhonePresenter(this)
        tvTip.text = "验证当前手机号"
        edPhone.setText(CommonDataManager.userInfo?.mobile)
        edPhone.isEnabled = false
    }

    override fun createPresenter(presenter: MultiPresenter) = presenter.bind(mPresenter)

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, tvGetCode, tvNext)
    }

    override fun onClick(view: View) {
        val phone = edPhone.text.toString()
        val code = edCode.text.toString()
        when (view) {
            // Only the code request checks the number's format; the next button only checks that a
            // code was typed. The code type follows the step: ValiPhone while verifying, BindPhone
            // for the new number.
            tvGetCode -> if (!RegexUtil.regexPhone(phone)) toast("请检查手机号码是否输入正确")
                else mPresenter.getAuthCode(phone, if (checked) GetAuthCodeType.BindPhone.type else GetAuthCodeType.ValiPhone.type)
            tvNext -> when {
                code.isEmpty() -> toast("请输入验证码")
                checked -> mPresenter.bind(phone, code)
                else -> mPresenter.check(phone, code)
            }
        }
    }

    override fun codeSent() = toast("验证码已发送")

    override fun checked() {
        checked = true
        tvTip.text = "绑定新手机号"
        edPhone.isEnabled = true
        edPhone.setText("")
        edCode.setText("")
        tvNext.text = "完成"
    }

    override fun bound() {
        toast("修改成功！")
        // The whole activity closes after a successful change.
        activity?.finish()
    }
}
