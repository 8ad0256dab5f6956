/*
 * Shows one image, taken from the "url" argument, in ivContent with fitCenter scaling through
 * ImageViewBind. No presenter is involved.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

class ShowImageFragment : BaseFragment() {


    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_show_img, null)
    }

    override fun initialize() {
        val url = arguments?.getString("url")
        if (view!!.findViewById<ImageView>(R.id.ivContent)!=null){
            // Loads only when the ImageView has no drawable yet and the url is non-empty. A null
            // or empty url leaves the view blank, and an image already in place is not reloaded.
            if (view!!.findViewById<ImageView>(R.id.ivContent).drawable == null && !TextUtils.isEmpty(url)) {
                ImageViewBind.setImage(context, view!!.findViewById<ImageView>(R.id.ivContent), url!!, null, "fitCenter")
            }
        }
    }

    /**
     * Binds nothing, since this screen has no presenter.
     */
    override fun createPresenter(presenter: MultiPresenter) {
    }



}
