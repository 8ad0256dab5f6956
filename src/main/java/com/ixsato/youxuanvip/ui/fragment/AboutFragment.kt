/*
 * Shows the About screen: logo and name images, the installed version, an update row and a grid of
 * entries loaded through AboutPresenter. initialize starts the loading animation and creates the
 * presenter. createPresenter binds it with !!, so mPresenter must already be set when it runs.
 * initRequestData asks the presenter for the data, and the presenter answers with setAboutData or
 * loadDataError, both of which stop the animation. A VersionBean is kept only when the data
 * reports an update, and the update row opens VersionDialog only in that case.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AboutBean
import com.ixsato.youxuanvip.bean.VersionBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.AboutContract
import com.ixsato.youxuanvip.dialog.VersionDialog
import com.ixsato.youxuanvip.face.VersionDialogFace
import com.ixsato.youxuanvip.presenter.AboutPresenter
import com.ixsato.youxuanvip.ui.customview.MyGridView
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class AboutFragment : BaseTitleBarFragment(), AboutContract.AboutViewI, AdapterView.OnItemClickListener, RxView.Action1, VersionDialogFace {
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_about, null)
    }

    /**
     * Empty, so a cancel reported through VersionDialogFace leaves this screen unchanged.
     */
    override fun cancelUpdata() {

    }

    /**
     * Stays null until setAboutData sees updata true, and onClick reads null as nothing to offer.
     */
    private var versionBean: VersionBean? = null

    private var mPresenter: AboutPresenter? = null

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getAbout()
    }

    /**
     * The animation started here runs until stopLoadAnimation hides the load view.
     */
    override fun initialize() {
        (requireView().findViewById<ImageView>(R.id.loadImage).drawable as AnimationDrawable).start()
        setTitle("关于我们")
        mPresenter = AboutPresenter(context!!, this)
    }

    override fun setEvent() {
        super.setEvent()
        requireView().findViewById<MyGridView>(R.id.myGridView).onItemClickListener = this
        RxView.setOnClickListeners(this, requireView().findViewById(R.id.rlUpdate))
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onClick(view: View) {
        when (view) {
        // 版本更新
            requireView().findViewById<RelativeLayout>(R.id.rlUpdate) -> if (versionBean != null) {
                VersionDialog(context,versionBean!!,this).show()
            }
        }
    }

    override fun setAboutData(aboutBean: AboutBean) {
        // Returns early when the fragment is detached, because the image bindings below use
        // context!!.
        if (context == null) return
        //关闭动画
        stopLoadAnimation()
        ImageViewBind.setImage(context!!, requireView().findViewById(R.id.ivApp), aboutBean.logo, placeHolder = null, imageOption = "fitCenter")
        ImageViewBind.setImage(context!!, requireView().findViewById(R.id.ivYouxuan), aboutBean.name, placeHolder = null, imageOption = "fitCenter")
        requireView().findViewById<TextView>(R.id.tvVersion)?.text = "V ${CommonDataManager.versionName}"
        // For example, updata true sets the label to the download text and builds a VersionBean
        // from newv and url. False only changes the label and leaves any earlier versionBean in
        // place.
        if (aboutBean.updata) {
            requireView().findViewById<TextView>(R.id.tvNewVersion)?.text = "下载更新"
            versionBean = VersionBean(aboutBean.updata, "", aboutBean.newv, aboutBean.url)
        } else {
            requireView().findViewById<TextView>(R.id.tvNewVersion)?.text = "暂无更新"
        }
        // An empty list leaves the grid without an adapter.
        if (aboutBean.list.size > 0) {
            requireView().findViewById<MyGridView>(R.id.myGridView)?.setAdapter(mPresenter?.getAdapter(aboutBean.list))
        }
    }

    override fun loadDataError() {
        super.loadDataError()
        //关闭动画
        stopLoadAnimation()
    }

    private fun stopLoadAnimation() {
        // After the first call the load view is GONE, so a later call skips the stop instead of
        // stopping the drawable again.
        if (requireView().findViewById<LinearLayout>(R.id.loadView) != null && requireView().findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
            (requireView().findViewById<ImageView>(R.id.loadImage).drawable as AnimationDrawable).stop()
        }
    }
}
