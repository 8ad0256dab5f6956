/*
 * A presenter for the earnings screen: it loads the user's earnings through MineModel and passes
 * them to the view, shows a one-button info dialog, and restyles a row of four tab labels so the
 * tapped one stands out. The context is read at construction and again in changeClickbg.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.widget.TextView

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.EarningsBean
import com.ixsato.youxuanvip.contract.EarnContract
import com.ixsato.youxuanvip.dialog.SingleDialog
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class EarnPresenter(private var mView: EarnContract.EarnViewI, private val context: Context?) : BasePresenter<EarnContract.EarnViewI>(), EarnContract.EarnPresenterI {

    /**
     * Construction requires a non-null context, because this initializer dereferences it.
     */
    private var ok = context!!.resources.getString(R.string.know)
    private lateinit var singleDialog: SingleDialog
    fun requestData() {
        MineModel().getUserEarnings()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<EarningsBean>(this, compositeDisposable) {
                    override fun onNext(data: EarningsBean) {
                        super.onNext(data)
                        mView.bindData(data)
                    }
                })
    }

    fun showDialog(title: String, desc: String) {
        if (context == null) return
        // Each call builds a new dialog and replaces the earlier reference.
        singleDialog = SingleDialog(context, title, desc, ok)
        singleDialog.show()
    }

    /**
     * t1 is the selected label: type 1 gets the left-rounded shape, 4 the right-rounded one, and
     * any other value, e.g. 2, a flat theme colour. The other three labels get theme-coloured text
     * and a transparent background.
     */
    fun changeClickbg(t1: TextView, t2: TextView, t3: TextView, t4: TextView, type: Int) {
        when (type) {
            1 -> t1.background = context!!.resources.getDrawable(R.drawable.corner_ff2346_left_bg_c15)
            4 -> t1.background = context!!.resources.getDrawable(R.drawable.corner_ff2346_right_bg_c15)
            else -> t1.setBackgroundColor(context!!.resources.getColor(R.color.them_ff2346))
        }
        t1.setTextColor(context!!.resources.getColor(R.color.white))
        t2.setTextColor(context!!.resources.getColor(R.color.them_ff2346))
        t3.setTextColor(context!!.resources.getColor(R.color.them_ff2346))
        t4.setTextColor(context!!.resources.getColor(R.color.them_ff2346))

        t2.setBackgroundColor(context!!.resources.getColor(R.color.transparent))
        t3.setBackgroundColor(context!!.resources.getColor(R.color.transparent))
        t4.setBackgroundColor(context!!.resources.getColor(R.color.transparent))
    }
}
