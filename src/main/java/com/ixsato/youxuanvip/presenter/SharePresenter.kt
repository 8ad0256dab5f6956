/*
 * Loads the goods' share data from the server and shares the pictures the user picks from it. init
 * has to run first, because it creates the adapter that sharePic reads the chosen pictures from.
 * sharePic stores the picked list in pics and opens the dialog with this presenter as its
 * listener. The dialog then calls shareToOtherApp, which records the type in shareEnum. When the
 * downloaded files come back, getFiles passes them to the view with that stored type.
 */
package com.ixsato.youxuanvip.presenter

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.youxuanvip.adapter.SharedPicAdapter
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.bean.enums.ShareEnum
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.ShareContract
import com.ixsato.youxuanvip.dialog.ShareDialog
import com.ixsato.youxuanvip.face.SaveBitmapFace
import com.ixsato.youxuanvip.face.ShareDialogFace
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.utils.SaveBitmapToFile
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import java.io.File

/**
 * The goods' share data and pictures; after the share dialog's choice the chosen pictures are saved
 * to the gallery or handed as files to the chosen app.
 */
class SharePresenter(private val context: Context, private val mView: ShareContract.ShareViewI,
                     private val goodsInfo: GoodsInfoBean, private val activity: Activity)
    : BasePresenter<ShareContract.ShareViewI>(), ShareContract.SharePresenterI, ShareDialogFace, SaveBitmapFace {
    private var adapter: SharedPicAdapter? = null
    /**
     * Kept between sharePic and shareToOtherApp, because the dialog answers only with the chosen
     * type and not with the pictures.
     */
    private var pics = ArrayList<String>()
    private var shareEnum = ShareEnum.WE_CHAT

    fun init() {
        HttpConfig.apiFace.getGoodsShare(goodsInfo.id, goodsInfo.goods_type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ShareBean>(this, compositeDisposable) {
                    override fun onNext(data: ShareBean) {
                        super.onNext(data)
                        // Only the first answer builds and adds the adapter, so a later init
                        // rebinds the data without stacking a second list.
                        if (adapter == null) {
                            adapter = SharedPicAdapter(context, data.pic_list)
                            mView.addAdapter(VirtualLayoutManager(context), adapter!!)
                        }
                        mView.bindData(data)
                    }
                })
    }

    fun choosePhoto(position: Int) {
        adapter?.choose(position)
    }

    fun copyText(text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = text
        CommonDataManager.lastClipString = text
    }

    fun sharePic(pic: String) {
        // The given picture goes first if it is non-empty, followed by the adapter's chosen ones.
        // For example, an empty pic with two chosen gives those two, and with no adapter yet only
        // pic counts.
        pics = ArrayList(listOf(pic).filter { it.isNotEmpty() } + (adapter?.getChosen() ?: ArrayList()))
        if (pics.isEmpty()) {
            showError("请选择要分享的图片")
            return
        }
        ShareDialog(context, this, activity).show(pics)
    }

    override fun shareToOtherApp(type: ShareEnum) {
        shareEnum = type
        // For SAVE_BITMAP no callback is passed, so getFiles is not reached through this
        // presenter; any other type passes this presenter as the SaveBitmapFace.
        SaveBitmapToFile(context, if (type == ShareEnum.SAVE_BITMAP) null else this).downBitmap(pics)
    }

    override fun getFiles(list: ArrayList<File>) {
        // Uses the type stored by the latest shareToOtherApp call.
        mView.startIntentForResult(list, shareEnum)
    }
}
