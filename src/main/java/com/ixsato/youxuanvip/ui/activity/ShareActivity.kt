/*
 * Shows a share screen for one product: it reads a GoodsInfoBean from the launching intent, builds
 * a SharePresenter around it and acts as that presenter's ShareContract.ShareViewI. As the view,
 * it takes a ShareBean in bindData to fill the text, image and check boxes, and a picture adapter
 * in addAdapter for the grid. Taps go back to the presenter through choosePhoto, copyText and
 * sharePic. The two check boxes pick one of four text variants of ShareBean, and the choice is
 * stored in CommonDataManager.shareType so the next bindData restores the same boxes.
 */
package com.ixsato.youxuanvip.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.SharedPicAdapter
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.bean.enums.ShareEnum
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.ShareContract
import com.ixsato.youxuanvip.presenter.SharePresenter
import com.ixsato.youxuanvip.ui.activity.base.BaseTitleBarActivity
import com.ixsato.youxuanvip.ui.customview.NoScrollGridView
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.FileSizeUtil
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView
import com.ixsato.youxuanvip.utils.SaveBitmapToFile
import com.ixsato.youxuanvip.utils.SharedUtil
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import java.io.File
import java.util.ArrayList

/**
 * Registered with ARouter under this path, so other screens can open it by route string instead of
 * by class.
 */
@Route(path = "/youxuanvip/share")
class ShareActivity : BaseTitleBarActivity(), ShareContract.ShareViewI, RxView.Action1 {
    /**
     * Stays uninitialized when the intent has no goodsInfoBean extra, because initialize returns
     * before assigning it.
     */
    private lateinit var goodsInfoBean: GoodsInfoBean
    private var mPresenter: SharePresenter? = null
    /**
     * Starts as an empty ShareBean and is replaced by each bindData call, so the copy and share
     * handlers see empty fields until data arrives.
     */
    private var shareBean = ShareBean()
    /**
     * When true, tvShare passes shareBean.pic to the presenter, and when false it passes an empty
     * string; the flPic tap toggles it.
     */
    private var sharePic = true

    override fun createPresenter(presenter: MultiPresenter) {
        mPresenter?.let { presenter.bind(it) }
    }

    override fun onResume() {
        super.onResume()
        // init runs on every resume, not only the first, and does nothing while mPresenter is
        // still null.
        mPresenter?.init()
    }
    override fun initialize() {
        setTitle("创建分享")
        val loadImage = findViewById<ImageView>(R.id.loadImage)
        // The cast requires the loadImage drawable to be an AnimationDrawable; bindData stops the
        // same animation and hides the loading view.
        val anim = loadImage.drawable as AnimationDrawable
        anim.start()
        // With no extra the method only shows a toast and returns, leaving mPresenter null, so
        // every mPresenter?. call in this class becomes a no-op.
        if (intent.getSerializableExtra("goodsInfoBean") == null) {
            toast("商品数据获取失败，请重试")
            return
        }
        goodsInfoBean = intent.getSerializableExtra("goodsInfoBean") as GoodsInfoBean
        // createPresenter binds mPresenter only when this line has run with a valid extra.
        mPresenter = SharePresenter(this, this, goodsInfoBean,this)
    }

    override fun getLayoutId(): Int {
        // Sets the title bar background to white as a side effect before the base class inflates
        // the returned layout.
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_share
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnItemClickListeners(object : RxView.OnItemClickFace {
            override fun onItemClick(integer: Int) {
                // Passes the tapped grid position straight to the presenter as the chosen photo
                // index.
                mPresenter?.choosePhoto(integer)
            }
        }, findViewById<NoScrollGridView>(R.id.rvItem))


        // Each of these views routes its click through RxView to onClick below, which this class
        // receives as RxView.Action1.
        RxView.setOnClickListeners(this, findViewById<LinearLayout>(R.id.llGuize),
                findViewById<TextView>(R.id.tvCopy),
                findViewById<TextView>(R.id.tvShare),
                findViewById<TextView>(R.id.tvCopyTkl),
                findViewById<CheckBox>(R.id.cbShowCommission),
                findViewById<CheckBox>(R.id.cbShowLink),
                findViewById<FrameLayout>(R.id.flPic))
    }

    override fun onClick(view: View) {
        // Each branch looks the view up again and compares it to the clicked one, so the ids
        // listed here must match those registered in setEvent.
        when (view) {
            findViewById<LinearLayout>(R.id.llGuize) ->
                //佣金规则
                AppRoute.jumpToUrl("https://app.example/user/problemDetail?id=132", "佣金规则")
            findViewById<TextView>(R.id.tvCopy) -> {//复制说明
                mPresenter?.copyText(shareBean.remark!!)
                toast("复制成功")
            }
            findViewById<TextView>(R.id.tvShare) -> {//立即分享

                mPresenter?.sharePic(if (sharePic) shareBean.pic else "")
            }
            findViewById<TextView>(R.id.tvCopyTkl) -> {//复制淘口令
                // An unset or unknown shareType falls through to shareBean.all, matching the
                // both-boxes-checked case.
                val content = when (CommonDataManager.shareType) {
                    "link" -> shareBean.link
                    "commission" -> shareBean.commission
                    "no" -> shareBean.no
                    else -> shareBean.all
                }
                mPresenter?.copyText(content)
            }
            findViewById<CheckBox>(R.id.cbShowCommission) -> {
                // changeShareContent reads both boxes' current checked states, so this branch and
                // the next one share the same handling.
                changeShareContent()
            }
            findViewById<CheckBox>(R.id.cbShowLink) -> {
                changeShareContent()
            }
            findViewById<FrameLayout>(R.id.flPic) -> {
                // For example, starting from true, one tap sets false and shows share_choose, and
                // a second tap restores true and share_choosed.
                sharePic = !sharePic
                if (sharePic) {
                    findViewById<ImageView>(R.id.ivPicChoose).setImageResource(R.mipmap.share_choosed)
                } else {
                    findViewById<ImageView>(R.id.ivPicChoose).setImageResource(R.mipmap.share_choose)
                }
            }
        }
    }

    private fun changeShareContent() {
        // The four branches cover every combination of the two boxes. Each one stores a shareType,
        // shows the matching ShareBean text in tvDesc and styles the boxes: checked gets
        // share_choosed and #ff2e55, unchecked gets share_choose and #c2c2c2. For example,
        // commission checked with link unchecked gives "commission" and shows
        // shareBean.commission.
        if (findViewById<CheckBox>(R.id.cbShowCommission).isChecked && findViewById<CheckBox>(R.id.cbShowLink).isChecked) {//两个都选中
            CommonDataManager.shareType = "all"
            findViewById<TextView>(R.id.tvDesc).setText(shareBean.all)
            findViewById<CheckBox>(R.id.cbShowCommission).setButtonDrawable(R.mipmap.share_choosed)
            findViewById<CheckBox>(R.id.cbShowCommission).setTextColor(Color.parseColor("#ff2e55"))
            findViewById<CheckBox>(R.id.cbShowLink).setButtonDrawable(R.mipmap.share_choosed)
            findViewById<CheckBox>(R.id.cbShowLink).setTextColor(Color.parseColor("#ff2e55"))
        } else if (!findViewById<CheckBox>(R.id.cbShowCommission).isChecked && findViewById<CheckBox>(R.id.cbShowLink).isChecked) {//显示链接
            CommonDataManager.shareType = "link"
            findViewById<TextView>(R.id.tvDesc).setText(shareBean.link)
            findViewById<CheckBox>(R.id.cbShowCommission).setButtonDrawable(R.mipmap.share_choose)
            findViewById<CheckBox>(R.id.cbShowCommission).setTextColor(Color.parseColor("#c2c2c2"))
            findViewById<CheckBox>(R.id.cbShowLink).setButtonDrawable(R.mipmap.share_choosed)
            findViewById<CheckBox>(R.id.cbShowLink).setTextColor(Color.parseColor("#ff2e55"))
        } else if (findViewById<CheckBox>(R.id.cbShowCommission).isChecked && !findViewById<CheckBox>(R.id.cbShowLink).isChecked) {//显示佣金
            CommonDataManager.shareType = "commission"
            findViewById<TextView>(R.id.tvDesc).setText(shareBean.commission)
            findViewById<CheckBox>(R.id.cbShowCommission).setButtonDrawable(R.mipmap.share_choosed)
            findViewById<CheckBox>(R.id.cbShowCommission).setTextColor(Color.parseColor("#ff2e55"))
            findViewById<CheckBox>(R.id.cbShowLink).setButtonDrawable(R.mipmap.share_choose)
            findViewById<CheckBox>(R.id.cbShowLink).setTextColor(Color.parseColor("#c2c2c2"))
        } else if (!findViewById<CheckBox>(R.id.cbShowCommission).isChecked && !findViewById<CheckBox>(R.id.cbShowLink).isChecked) {//都不显示
            CommonDataManager.shareType = "no"
            findViewById<TextView>(R.id.tvDesc).setText(shareBean.no)
            findViewById<CheckBox>(R.id.cbShowCommission).setButtonDrawable(R.mipmap.share_choose)
            findViewById<CheckBox>(R.id.cbShowCommission).setTextColor(Color.parseColor("#c2c2c2"))
            findViewById<CheckBox>(R.id.cbShowLink).setButtonDrawable(R.mipmap.share_choose)
            findViewById<CheckBox>(R.id.cbShowLink).setTextColor(Color.parseColor("#c2c2c2"))
        }

    }

    @SuppressLint("SetTextI18n")
    override fun bindData(data: ShareBean) {
        // Stored first so that changeShareContent, called at the end, reads the new texts.
        shareBean = data
        val loadImage = findViewById<ImageView>(R.id.loadImage)
        val anim = loadImage.drawable as AnimationDrawable
        anim.stop()
        findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
        // For example, a commission_money of 3.5 is shown as "¥ 3.5".
        findViewById<TextView>(R.id.tvCommissionMoney).setText("¥ " + data.commission_money)
        // A null or empty remark hides the whole remark row, and nothing in this class makes that
        // row visible again.
        if (TextUtils.isEmpty(data.remark)) {
            findViewById<LinearLayout>(R.id.llRemark).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvRemark).setText(data.remark + "")
        }

        ImageViewBind.setImage(this, findViewById<ImageView>(R.id.ivPic), data.pic, imageOption = "fitCenter")

        // Restores the boxes from the last stored choice; with any other value the boxes keep
        // their current state, and changeShareContent then derives shareType from them.
        when (CommonDataManager.shareType) {
            "all" -> {
                findViewById<CheckBox>(R.id.cbShowCommission).setChecked(true)
                findViewById<CheckBox>(R.id.cbShowLink).setChecked(true)
            }
            "link" -> {
                findViewById<CheckBox>(R.id.cbShowCommission).setChecked(false)
                findViewById<CheckBox>(R.id.cbShowLink).setChecked(true)
            }
            "commission" -> {
                findViewById<CheckBox>(R.id.cbShowCommission).setChecked(true)
                findViewById<CheckBox>(R.id.cbShowLink).setChecked(false)
            }
            "no" -> {
                findViewById<CheckBox>(R.id.cbShowCommission).setChecked(false)
                findViewById<CheckBox>(R.id.cbShowLink).setChecked(false)
            }
        }
        // Applies the text and styling for whatever box state the when above left.
        changeShareContent()
    }

    override fun addAdapter(manager: VirtualLayoutManager, adapter: SharedPicAdapter) {
        // The manager argument is not used, because the grid only takes the adapter.
        findViewById<NoScrollGridView>(R.id.rvItem).adapter = adapter
    }

    override fun startIntentForResult(list: ArrayList<File>, shareEnum: ShareEnum) {
        // SharedUtil builds the share intent from the picture files and the target in shareEnum;
        // an empty "Kdescription" extra is added before launching.
        val intent = SharedUtil().shareMultiplePictureToTimeLine(list, shareEnum)
        intent.putExtra("Kdescription", "")
        // NEW_TASK starts the target in its own task, and it is started with startActivity, so no
        // result comes back here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the share subdirectory under SaveBitmapToFile.path to FileSizeUtil.deleteShareFile
        // each time this screen is destroyed.
        FileSizeUtil.deleteShareFile(File(SaveBitmapToFile.path + "/share"))

    }
}
