/*
 * Shows the user's balance in an editable field, sends a withdrawal of the entered amount through
 * BalancePresenter, and opens the withdrawal record and the balance-change log. initialize creates
 * the presenter and fills the field. createPresenter binds that lateinit presenter, so it must run
 * after initialize or it throws. After a successful request the presenter calls commitSuccess,
 * which refills the field.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.BalanceContract
import com.ixsato.youxuanvip.presenter.BalancePresenter
import com.ixsato.youxuanvip.ui.activity.MineExtendActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.CashierInputFilter
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

/**
 * 余额 界面
 */
@SuppressLint("SetTextI18n")
class BalanceFragment : BaseTitleBarFragment(), BalanceContract.BalanceViewI,
        RxView.Action1 {


    /**
     * Assigned in initialize; reading it earlier throws.
     */
    private lateinit var mPresent: BalancePresenter

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return LayoutInflater.from(context).inflate(R.layout.fragment_balance, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent)
    }


    override fun initialize() {
        setTitle("可用余额")
        mPresent = BalancePresenter(this, context)
        // Typed input passes through CashierInputFilter before it reaches the field.
        requireView().findViewById<EditText>(R.id.etBalance).filters = arrayOf<InputFilter>(CashierInputFilter())
        val money = CommonDataManager.userInfo?.money
        requireView().findViewById<EditText>(R.id.etBalance).setText(money.toString())
        // Puts the cursor after the last character, so a money of "12.50" gives position 5 and a
        // null money gives 0.
        requireView().findViewById<EditText>(R.id.etBalance).setSelection(money?.length ?: 0)
        if (context != null) {
            // The null check guards the context!! in the next line.
            requireView().findViewById<TextView>(R.id.tvDesc)?.text = context!!.resources.getString(R.string.balanceDesc)
        }
    }

    override fun setEvent() {
        super.setEvent()

        RxView.setOnClickListeners(this, requireView().findViewById(R.id.rlWithdraw), requireView().findViewById(R.id.rlBalance), requireView().findViewById(R.id.tvCommit))
    }


    override fun commitSuccess() {
        // Reads money from CommonDataManager again, so the field shows whatever userInfo holds
        // when the success callback runs.
        val money = CommonDataManager.userInfo?.money

        requireView().findViewById<EditText>(R.id.etBalance).setText(money.toString())
        requireView().findViewById<EditText>(R.id.etBalance).setSelection(money?.length ?: 0)
        toast("申请成功")
    }

    override fun onClick(view: View) {
        when (view) {
        // 提现记录
            requireView().findViewById<RelativeLayout>(R.id.rlWithdraw) -> {
                // Returns when detached. Otherwise the host is cast to MineExtendActivity, and the
                // cast throws for any other activity.
                if (activity == null) return
                (activity as MineExtendActivity).pushFragmentToBackStack(WithdrawRecordFragment::class.java, null)
            }
        // 余额变动记录
            requireView().findViewById<RelativeLayout>(R.id.rlBalance) -> {
                AppRoute.jumpToUrl("http://appweb.shop.example/user/moneylog", "余额变动记录")
            }
        // 提现
            requireView().findViewById<TextView>(R.id.tvCommit) -> {
                val amount = requireView().findViewById<EditText>(R.id.etBalance).text.toString()
                // Only an empty field is rejected here before the raw string goes to withdrawal.
                if (amount.isEmpty()) {
                    showError("请输入提现金额")
                    return
                }
                mPresent.withdrawal(amount)
            }
        }
    }
}
