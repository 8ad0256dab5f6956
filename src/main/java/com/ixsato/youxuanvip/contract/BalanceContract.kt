package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

/**
 * Groups the withdrawal view with a presenter that adds no methods.
 */
interface BalanceContract {
    /**
     * 提交订单视图
     */
    interface BalanceViewI : Contract.View {
        /**
         * 提交成功
         */
        fun commitSuccess()
    }

    /**
     * P 层
     */
    interface BalancePresenterI : Contract.Presenter {
    }
}
