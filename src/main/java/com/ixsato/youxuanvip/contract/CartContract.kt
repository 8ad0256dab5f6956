/*
 * Declares the cart view's callbacks for hiding or showing the cart, showing an order, and
 * reporting a login failure with a message string.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface CartContract {
    interface CartViewI : Contract.View {
        //隐藏购物车
        fun hideCart()

        //展示购物车
        fun showCart()

        //展示订单
        fun showOrder()

        //登录失效
        fun loginFail(fail:String)
    }

    interface CartPresenterI : Contract.Presenter {
    }

}
