/*
 * Lets the user request a withdrawal from the balance held in CommonDataManager.userInfo.
 * initialize copies the balance, account name and account into fields and views, chooses type,
 * builds the presenter and sets CashierInputFilter on the amount field. onClick opens
 * SetPasswordFragment with type, fills in the full balance, or checks the typed amount before
 * calling the presenter. commitSuccess shows the balance again after a successful request.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.WithdrawContract
import com.ixsato.youxuanvip.presenter.WithdrawPresenter
import com.ixsato.youxuanvip.ui.activity.MineExtendActivity
import com.ixsato.youxuanvip.utils.CashierInputFilter
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_withdraw.*

class WithdrawFragment : BaseTitleBarFragment(), WithdrawContract.WithdrawViewI, RxView.Action1 {
    private var mPresent: WithdrawPresenter? = null
    private var money: String = ""
    private var name: String = ""
    private var account: String = ""
    private var type: Int = 1

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_withdraw, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // mPresent is only created in initialize, so the !! throws if this runs before initialize.
        presenter.bind(mPresent!!)
    }

    override fun initialize() {
        setTitle("申请提现")
        val spannableString = SpannableString("请输入提现金额")
        val absoluteSizeSpan = AbsoluteSizeSpan(14, true)
        edMoney?.setHintTextColor(context!!.resources.getColor(R.color.text_93))
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        edMoney?.hint = SpannedString(spannableString)
        edMoney?.requestFocus()
        // The !! throws if userInfo or any of these three values is null; empty strings are
        // handled below.
        money = CommonDataManager.userInfo?.money!!
        name = CommonDataManager.userInfo?.alipay_name!!
        account = CommonDataManager.userInfo?.alipay_account!!
        tvCanWithdrawMoney?.text = "可提现金额:￥$money"
        if (!TextUtils.isEmpty(name)) {
            tvAliPayName?.text = name
        }
        // type goes to SetPasswordFragment on llUpdate taps: 2 when no account is stored yet, 1
        // when one exists.
        if (TextUtils.isEmpty(account)) {
            tvUpdate?.text = "设置"
            type = 2
        } else {
            tvAliPayAccount?.text = account
            tvUpdate?.text = "修改"
            type = 1
        }
        mPresent = WithdrawPresenter(context!!, this)
        edMoney?.filters = arrayOf<InputFilter>(CashierInputFilter())
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, llUpdate, llAll, tvWithdraw)
    }

    override fun onClick(view: View) {
        if (view == llUpdate) {
            (activity as? MineExtendActivity)?.pushFragmentToBackStack(SetPasswordFragment::class.java, type)
        } else if (view == llAll) {
            // Only an empty balance or the exact string "0" is refused; "0.00" passes and is
            // copied in.
            if (TextUtils.isEmpty(money) || money == "0") {
                toast("暂无可提现金额")
            } else {
                edMoney?.setText(money)
                edMoney?.setSelection(money.length)
            }
        } else if (view == tvWithdraw) {
            val str = edMoney?.text.toString()
            if (TextUtils.isEmpty(str) || str.toDouble() <= 0) {
                toast("提现金额需要大于0")
            } else if (str.toDouble() > money.toDouble()) {
                toast("提现金额需要小于余额")
            } else {
                mPresent?.withdrawal(str)
            }
        }
    }

    //成功
    override fun commitSuccess() {
        // Reads the balance from userInfo again rather than subtracting the withdrawn amount
        // locally.
        money = CommonDataManager.userInfo?.money!!
        tvCanWithdrawMoney?.text = "可提现金额:￥$money"
        edMoney?.setText("")
        toast("申请成功")
    }
}
