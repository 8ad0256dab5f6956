/*
 * Shows a seller's shop page. The header is filled once from the GoodsInfoBean passed in the
 * launching intent, and the goods list below it is fed by ShopDetailPresenter. initialize must run
 * before createPresenter, because it builds the presenter from the bean's seller_id, and
 * createPresenter then binds the presenter and calls init. The list's gestures call the
 * presenter's refresh, which reports back through loadFinishData, noMoreData and addAdapter.
 */
package com.ixsato.youxuanvip.ui.activity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.enums.GoodsSite
import com.ixsato.youxuanvip.contract.ShopDetailContract
import com.ixsato.youxuanvip.presenter.ShopDetailPresenter
import com.ixsato.youxuanvip.ui.activity.base.BaseTitleBarActivity
import com.ixsato.youxuanvip.ui.customview.MyRecyclerView
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

/**
 * 商家店铺
 */
@Route(path = "/youxuanvip/shopDetail")
class ShopDetailActivity : BaseTitleBarActivity(), ShopDetailContract.ShopDetailViewI {

    /**
     * Built in initialize; as a lateinit property, any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ShopDetailPresenter
    private var goodInfo = GoodsInfoBean()

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.init()
    }

    override fun initialize() {
        setTitle("商家店铺")
        // The intent must carry a GoodsInfoBean under "good"; a missing extra yields null, and the
        // cast to a non-null type then throws.
        goodInfo = intent.getSerializableExtra("good") as GoodsInfoBean
        mPresenter = ShopDetailPresenter(this, goodInfo.seller_id, this)
        // Runs after goodInfo is replaced, since the header reads that bean directly.
        initShopInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun initShopInfo() {
        ImageViewBind.setImage(this, findViewById<ImageView>(R.id.ivSellerLogo), goodInfo.seller_logo, null, "fitCenter")
        findViewById<TextView>(R.id.tvNick).text = goodInfo.nick
        findViewById<TextView>(R.id.tvDescribe).text = "宝贝描述：" + goodInfo.describe_score
        // Each highgap maps -1 to the low icon, 0 to flat and 1 to high, and any other value
        // leaves the layout's icon in place; for example, describe_highgap 1 shows R.mipmap.high.
        if (goodInfo.describe_highgap == -1) {
            findViewById<ImageView>(R.id.imgDescribeDescribe).setImageResource(R.mipmap.low)
        } else if (goodInfo.describe_highgap == 0) {
            findViewById<ImageView>(R.id.imgDescribeDescribe).setImageResource(R.mipmap.flat)
        } else if (goodInfo.describe_highgap == 1) {
            findViewById<ImageView>(R.id.imgDescribeDescribe).setImageResource(R.mipmap.high)
        }
        findViewById<TextView>(R.id.tvServicee).text = "卖家服务：" + goodInfo.service_score
        if (goodInfo.service_highgap == -1) {
            findViewById<ImageView>(R.id.imgServicee).setImageResource(R.mipmap.low)
        } else if (goodInfo.service_highgap == 0) {
            findViewById<ImageView>(R.id.imgServicee).setImageResource(R.mipmap.flat)
        } else if (goodInfo.service_highgap == 1) {
            findViewById<ImageView>(R.id.imgServicee).setImageResource(R.mipmap.high)
        }
        findViewById<TextView>(R.id.tvLogistics).text = "物流服务：" + goodInfo.logistics_score
        if (goodInfo.logistics_highgap == -1) {
            findViewById<ImageView>(R.id.imgLogistics).setImageResource(R.mipmap.low)
        } else if (goodInfo.logistics_highgap == 0) {
            findViewById<ImageView>(R.id.imgLogistics).setImageResource(R.mipmap.flat)
        } else if (goodInfo.logistics_highgap == 1) {
            findViewById<ImageView>(R.id.imgLogistics).setImageResource(R.mipmap.high)
        }
        // site is compared with each GoodsSite type to pick the platform logo; a site matching
        // none leaves merchantSite unchanged.
        when (goodInfo.site) {
            GoodsSite.TM_GOODS.type ->
                findViewById<ImageView>(R.id.merchantSite).setImageResource(R.mipmap.img_shopstore_tianmao_logo)

            GoodsSite.TB_GOODS.type ->
                findViewById<ImageView>(R.id.merchantSite).setImageResource(R.mipmap.img_shopstore_taobao_logo)

            GoodsSite.PDD_GOODS.type ->
                findViewById<ImageView>(R.id.merchantSite).setImageResource(R.mipmap.img_shopstore_pdd)

            GoodsSite.JD_GOODS.type ->
                findViewById<ImageView>(R.id.merchantSite).setImageResource(R.mipmap.img_shopstore_jd)
        }
    }

    override fun setEvent() {
        super.setEvent()
        // Pull-to-refresh calls refresh(true) and load-more calls refresh(false), so the flag
        // tells the presenter which gesture fired. The safe calls make both a no-op if the layout
        // has no recyclerView.
        findViewById<MyRecyclerView>(R.id.recyclerView)?.setOnRefreshListener {
            mPresenter.refresh(true)
        }
        findViewById<MyRecyclerView>(R.id.recyclerView)?.setOnLoadMoreListener {
            mPresenter.refresh(false)
        }
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        // Passes the same flag on so the list can end the gesture that started this load.
        findViewById<MyRecyclerView>(R.id.recyclerView)?.loadFinish(isRefresh)
    }

    override fun noMoreData() {
        super.noMoreData()
        // Turns load-more off once the presenter reports the end of the data; pull-to-refresh
        // stays active.
        findViewById<MyRecyclerView>(R.id.recyclerView)?.setUnLoadMore(true)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        // Each call appends one delegate adapter, so sections appear in the order the presenter
        // adds them.
        findViewById<MyRecyclerView>(R.id.recyclerView)?.addAdapter(adapter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_detail
    }
}
