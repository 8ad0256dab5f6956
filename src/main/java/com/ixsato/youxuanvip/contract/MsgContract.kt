/*
 * Three pairs for profile messages: a message list, a settings list and MsgNotify; the list and
 * settings views receive a LinearLayoutManager with their adapter, while the MsgNotify view only
 * adds vlayout adapters.
 */
package com.ixsato.youxuanvip.contract

import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.adapter.MsgAdapter
import com.ixsato.youxuanvip.adapter.MsgSettingAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

/**
 * 个人中心消息模块
 *
 */
interface MsgContract {
    interface MsgViewI : Contract.View {
        /**
         * 通知是否开启
         */
        fun isOpenNotify(visibility: Int)
        /**
         * Declared on both view and presenter with the same type and title arguments, so a
         * presenter call can be passed straight through to the view.
         */
        fun jumpSystemNotify(type: String, title: String)
        fun addAdapter(layoutManager: LinearLayoutManager, adapter: MsgAdapter)
    }

    interface MsgPresenterI : Contract.Presenter {
        fun jumpSystemNotify(type: String, title: String)
        /**
         * Marks messages read by a type string rather than by an item index.
         */
        fun setRead(type: String)
    }

    interface MsgSettingViewI : Contract.View {

        fun addAdapter(layoutManager: LinearLayoutManager, adapter: MsgSettingAdapter)
        fun isopen(open: String)

    }

    interface MsgSettingPresenterI : Contract.Presenter {
        /**
         * The settings presenter takes a type string with an Int state, while the view's isopen
         * receives a String.
         */
        fun updateState(type: String, state: Int)
    }

    interface MsgNotifyViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }

    interface MsgNotifyPresenterI : Contract.Presenter {

    }
}
