/*
 * Reads a QR code either from the live camera view or from a photo picked in the gallery, and
 * returns the decoded text to the caller. Because initialize registers the activity as the
 * QRCodeView delegate, camera scans and gallery decodes both arrive at onScanQRCodeSuccess. The
 * camera runs from onStart to onStop, and the view is released in onDestroy. For a gallery pick,
 * PhotoUtil starts the picker with the request code; onActivityResult then turns the result into a
 * bitmap and passes it to decodeQRCode.
 */
package com.ixsato.youxuanvip.ui.activity

import android.content.Intent
import android.view.View

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.ui.activity.base.BaseTitleBarActivity
import com.ixsato.youxuanvip.utils.PhotoUtil
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlinx.android.synthetic.main.activity_scan.*

@Route(path = "/youxuanvip/scanActivity")
class ScanActivity : BaseTitleBarActivity(), QRCodeView.Delegate {

    // Used as the gallery request code and also as the result code sent back to the caller on
    // success.
    private val REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666
    private val photoUtil = PhotoUtil(this)

    override fun initialize() {
        setTitle("扫一扫")
        zXingView.setDelegate(this)
        setBarViewBGColor(R.color.white,true)
    }

    override fun onStart() {
        super.onStart()
        // The camera has to be running before spotting starts and the scan frame is drawn.
        zXingView.startCamera()
        zXingView.startSpotAndShowRect()
    }

    override fun onStop() {
        // The camera is stopped before the base onStop runs, so it is not held while the activity
        // is hidden.
        zXingView.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        zXingView.onDestroy()
        super.onDestroy()
    }

    override fun setEvent() {
        super.setEvent()

        RxView.setOnClickListeners(object : RxView.Action1{
            override fun onClick(v: View?) {
                if (v == llPhoto){
                    photoUtil.callPhoto(REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY)
                }else if (v == llFlashlight){
                    // The flashlight state is read from the label text, so the label must match
                    // this string exactly or the toggle only ever turns the light on.
                    if (tvFlashlight.text == "打开闪光灯"){
                        zXingView.openFlashlight()
                        tvFlashlight.text = "关闭闪光灯"
                    }else{
                        zXingView.closeFlashlight()
                        tvFlashlight.text = "打开闪光灯"
                    }
                }
            }

        },llPhoto,llFlashlight)
    }

    override fun onScanQRCodeSuccess(result: String?) {
        if (result == null){
            toast("扫描失败，请重试")
        }else{
            val intent = Intent()
            intent.putExtra("resultString",result)
            // Callers receive 666 as the result code, not RESULT_OK, and read the text from the
            // "resultString" extra.
            setResult(REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY,intent)
            finish()
        }
    }

    override fun onScanQRCodeOpenCameraError() { }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) { }

    override fun createPresenter(presenter: MultiPresenter) { }

    override fun getLayoutId(): Int= R.layout.activity_scan

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //重新开启扫描
        zXingView.startSpotAndShowRect()
        // A cancelled or failed pick only restarts spotting; a decode is tried only on RESULT_OK
        // for this request code.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY){
            val photo = photoUtil.getCallArtworkPhoto(data)
            if (photo == null){
                toast("获取图片失败，请重试")
            }else{
                // The decoded text is delivered through onScanQRCodeSuccess, the same path a
                // camera scan takes.
                zXingView.decodeQRCode(photo)
            }
        }
    }
}
