/*
 * Plays one video whose address arrives as the routed pathUrl extra, keeping a loading dialog up
 * until the player is prepared. initialize injects pathUrl and hands it to videoView with playback
 * controls. setEvent makes this activity the prepared listener, and onPrepared closes the dialog
 * and starts playback. isRun is cleared in onDestroy, so a late prepare callback does nothing.
 */
package com.ixsato.youxuanvip.ui.activity

import android.media.MediaPlayer
import android.net.Uri
import android.widget.MediaController
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.dialog.LoadingDialog
import com.ixsato.youxuanvip.ui.activity.base.BaseBarActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.video_activity.*

@Route(path = "/youxianvip/videoActivity")
class VideoActivity : BaseBarActivity(), MediaPlayer.OnPreparedListener {
    private var loadingDialog: LoadingDialog? = null
    @Autowired
    @JvmField
    var pathUrl: String? = null
    private var isRun = true

    override fun createPresenter(presenter: MultiPresenter) {
    }

    override fun initialize() {
        // This call fills pathUrl, so it must run before pathUrl is read below.
        ARouter.getInstance().inject(this)
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        if (pathUrl != null) {
            loadingDialog!!.show()
            videoView?.setVideoURI(Uri.parse(pathUrl))
            videoView?.setMediaController(MediaController(this))
        } else {
            toast("视频地址获取失败，请重试！")
        }
    }

    override fun setEvent() {
        super.setEvent()
        videoView?.setOnPreparedListener(this)
    }

    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.video_activity
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
        loadingDialog?.dismiss()
    }
    override fun onPrepared(mp: MediaPlayer?) {
        // Preparing can finish after the activity is destroyed, so playback is not started then.
        if (!isRun) return
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        videoView?.start()
    }
}
