/*
 * Share view installs a VirtualLayoutManager with a SharedPicAdapter, binds a ShareBean, and
 * through startIntentForResult is handed a list of picture Files with a ShareEnum value.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.youxuanvip.adapter.SharedPicAdapter
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.bean.enums.ShareEnum
import com.obrivia.mvp.framelibrary.contract.Contract
import java.io.File
import java.util.ArrayList

interface ShareContract {
    interface ShareViewI : Contract.View {
        fun addAdapter(layoutManager: VirtualLayoutManager, adapter: SharedPicAdapter)
        fun bindData(data: ShareBean)
        fun startIntentForResult(picturelist: ArrayList<File>, shareEnum: ShareEnum)

    }

    interface SharePresenterI : Contract.Presenter {

    }
}
