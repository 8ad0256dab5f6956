/*
 * Shows a shopping goods detail page whose content comes from a GoodsDetailPresenter that supplies
 * adapters to a single recycler. The GoodsInfoBean passed in the intent either already carries an
 * id, so it is used directly, or has id 0, so the presenter fetches details and calls back through
 * setGoodsInfoBean. initialize must run before createPresenter, because the lateinit presenter is
 * built there. While the list scrolls, the title bar fades in and one of three section tabs is
 * highlighted. Taps scroll to those sections, open a popup menu, toggle the favourite or start the
 * buy flow.
 */
package com.ixsato.youxuanvip.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.bumptech.glide.Glide
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.contract.GoodsDetailContract
import com.ixsato.youxuanvip.dialog.MsgPopWindow
import com.ixsato.youxuanvip.presenter.GoodsDetailPresenter
import com.ixsato.youxuanvip.ui.activity.base.BaseActivity
import com.ixsato.youxuanvip.ui.customview.MyRecyclerView
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_goods_detail.*

//商城商品详情
@SuppressLint("SetTextI18n")
@Route(path = "/youxuanvip/goodsDetail")
class GoodsDetailActivity : BaseActivity(), GoodsDetailContract.GoodsDetailViewI, RxView.Action1,
    AdapterView.OnItemClickListener {
    // Last measured height of the item at position 0, kept so the scroll math still works after
    // that item has scrolled off screen and findViewByPosition(0) returns null.
    private var fItemHeight: Int = 0
    private lateinit var mPresenter: GoodsDetailPresenter
    private var popupMenu: MsgPopWindow? = null

    // Replaced by the intent extra in initialize and by the fetched bean in setGoodsInfoBean;
    // share and menu actions use whichever is current.
    private var goodsInfoBean: GoodsInfoBean = GoodsInfoBean()

    // Reads mPresenter, so this throws if it runs before initialize has assigned it.
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        //商品id不为0时已经拿到了完整的商品信息
        if (goodsInfoBean.id != 0) {
            mPresenter.initView(goodsInfoBean)
            //根据商品id请求收藏状态
            mPresenter.getFavState()
        }
    }

    override fun initialize() {
        StatusBarUtil.setLightMode(this)
        // Must come first: the early return below still leaves the presenter built for later
        // callbacks and clicks.
        mPresenter = GoodsDetailPresenter(this, this, supportFragmentManager)

        // On a missing extra the method returns before the title bar is hidden and before refresh
        // and load-more are disabled.
        if (intent.getSerializableExtra("goodsInfoBean") == null) {
            toast("商品信息获取失败，请重试")
            return
        }
        goodsInfoBean = intent.getSerializableExtra("goodsInfoBean") as GoodsInfoBean

        if (goodsInfoBean.id == 0) {
            //id为0时需要请求商品详情
            mPresenter.getGoodsInfo(goodsInfoBean)
        } else {
            //直接通过对象设置初始值，不用请求商品详情
            tvSharePrice.text = "¥" + goodsInfoBean.commission_money

            // A coupon amount of zero switches the button text to "立即购买"; otherwise the layout's
            // own text stays.
            if (goodsInfoBean.coupon_money.toDouble() == 0.0) {
                tvBuy.text = "立即购买"
            }
        }
        // The title bar starts fully transparent and is faded in by the scroll listener.
        llTitleContent.alpha = 0f
        goodsInfoBarView.alpha = 0f
        setTitleLayout()

        goodsDetailRecycler.setUnLoadMore()
        goodsDetailRecycler.setUnRefresh()
    }

    /**
     * 商品详情请求成功时调用
     */
    override fun setGoodsInfoBean(bean: GoodsInfoBean) {
        // Same UI updates as the non-zero id branch of initialize, applied once the fetched bean
        // arrives.
        goodsInfoBean = bean
        tvSharePrice.text = "¥" + goodsInfoBean.commission_money
        if (goodsInfoBean.coupon_money.toDouble() == 0.0) {
            tvBuy.text = "立即购买"
        }
    }

    override fun setEvent() {
        super.setEvent()

        goodsDetailRecycler.addOnScrollListener(onScrollListener())

        RxView.setOnClickListeners(
            this, llBack, tvBaobei, tvInfo, tvTuijian, rlMenu, llFav, llRecord, llShare, tvBuy
        )
    }

    override fun onClick(view: View?) {
        when (view) {
            llBack -> finish()
            // The three tab targets follow the adapter order: the no-argument call for the top,
            // position 2 for the info section, and position goodsInfoImageAdapter.itemCount + 3
            // for recommendations, each offset by 30dp.
            tvBaobei -> goodsDetailRecycler.scrollToPosition()
            tvInfo -> goodsDetailRecycler.scrollToPosition(2, DisplayUtils.dp2px(this, 30f))
            tvTuijian -> {
                // Before the image adapter exists its size is unknown, so the recommendation tab
                // does nothing.
                if (mPresenter.goodsInfoImageAdapter == null) return
                goodsDetailRecycler.scrollToPosition(
                    mPresenter.goodsInfoImageAdapter!!.itemCount + 3,
                    DisplayUtils.dp2px(this, 30f)
                )
            }
            rlMenu -> {
                if (popupMenu == null) {
                    // The popup is created lazily once and reused; this activity is its item click
                    // listener.
                    popupMenu = MsgPopWindow(this, Constants.ResId.msgPopImg, Constants.TEXT.msgPopText, this)
                }
                if (popupMenu != null) {
                    popupMenu?.showAsDropDown(rlMenu)
                }
            }
            llRecord -> AppRoute.jumpToMineExtend("history")
            llShare -> AppRoute.jumpToShare(goodsInfoBean)
            llFav -> mPresenter.setFav()
            tvBuy -> {
                // Sets value 2 on the presenter before requestData starts the purchase request.
                mPresenter.setUserGoods(2)
                mPresenter.requestData()
            }
        }
    }

    /**
     * 右上角菜单弹窗的点击事件
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Positions follow the popup's item order: messages, home, search, share, history.
        when (position) {
            0 -> AppRoute.jumpMsg()
            1 -> {
                // Broadcasts the main index action locally before opening the main route, then
                // closes this page.
                val intent = Intent("com.ixsato.android.MAIN_INDEX")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                ARouter.getInstance()
                    .build("/youxuanvip/main")
                    .navigation()
                finish()
            }
            2 -> ARouter.getInstance().build("/youxuanvip/search").navigation()
            3 -> AppRoute.jumpToShare(goodsInfoBean)
            4 -> AppRoute.jumpToMineExtend("history")
        }

        //点击后关闭菜单弹窗
        if (popupMenu != null && popupMenu!!.isShowing) {
            popupMenu?.dismiss();
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        goodsDetailRecycler.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        goodsDetailRecycler.loadFinish(isRefresh)
    }

    private fun setTitleLayout() {
        // The status bar spacer only gets the bar height on API 21 and above; below API 23,
        // lineView is also resized to that height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                lineView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonDataManager.barHeight)
            }
            val layoutParams = goodsInfoBarView.layoutParams
            layoutParams.height = CommonDataManager.barHeight
            goodsInfoBarView.layoutParams = layoutParams
            goodsInfoBarView.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops Glide's in-memory image cache when the page is destroyed.
        Glide.get(this).clearMemory()
    }

    override fun onStop() {
        super.onStop()
        // Closes the presenter's jump dialog when the page is no longer visible.
        if (mPresenter.jumpDialog != null) {
            mPresenter.jumpDialog!!.dismiss()
        }
    }

    private fun onScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = goodsDetailRecycler.layoutManager
                val itemFirstHeight: Int                                                      //顶部图片高度加上前面item的总高度
                var itemTopDistance:Int                                                                   //首个商品图片，滑动的距离
                val itemPosition = layoutManager.findFirstVisibleItemPosition()
                val itemView = layoutManager.findViewByPosition(itemPosition)
                // Position 0 is the top image; it is measured only while still laid out.
                val topView = layoutManager.findViewByPosition(0)
                //顶部图片的高度
                if (topView != null) {
                    fItemHeight = topView.height
                }
                if (itemView != null) {
                    //顶部图片的高度+当前item的位置*高度
                    itemFirstHeight = fItemHeight + itemPosition * itemView.height
                    //当前item的位置*高度-当前item距离顶部的像素
                    itemTopDistance = itemPosition * itemView.height - itemView.top

                    if (itemPosition < 2) {
                        // The fade runs over 700 pixels. For example, position 0 with top -350
                        // gives 350 / 700 = 0.5. Above 0.3, ivGrayBack and ivMenu are shown in
                        // place of ivGrayBackC and ivMenuC.
                        val percent = (itemTopDistance / 700f)
                        llTitleContent.alpha = percent
                        goodsInfoBarView.alpha = percent

                        if (percent > 0.3f) {
                            ivGrayBackC.visibility = View.GONE
                            ivGrayBack.visibility = View.VISIBLE
                            ivMenuC.visibility = View.GONE
                            ivMenu.visibility = View.VISIBLE
                        } else {
                            ivGrayBackC.visibility = View.VISIBLE
                            ivGrayBack.visibility = View.GONE
                            ivMenuC.visibility = View.VISIBLE
                            ivMenu.visibility = View.GONE
                        }
                    } else {
                        // From position 2 onward the bar stays fully opaque.
                        llTitleContent.alpha = 1f
                        goodsInfoBarView.alpha = 1f
                    }

                    // Highlights the info tab and shows the back-to-top button once the distance
                    // comes within 300px of itemFirstHeight at position 1 or later, or at any
                    // position past 2. In the example above, 1000 > 1100 is false, so the tabs
                    // stay unchanged.
                    if (itemPosition >= 1 && itemTopDistance > itemFirstHeight - 300 || itemPosition > 2) {
                        //显示宝贝详情
                        baobeiView.visibility = View.INVISIBLE
                        infoView.visibility = View.VISIBLE
                        tuijianView.visibility = View.INVISIBLE
                        goodsDetailRecycler.showBackTopButton(true)
                    }

                    //当itemPosition>0时不需要分界线了，判断itemTopDistance<itemFirstHeight-300防止另一个判断回显
                    if (itemPosition < 1 && itemTopDistance < itemFirstHeight - 300) {
                        //显示商品
                        baobeiView.visibility = View.VISIBLE
                        infoView.visibility = View.INVISIBLE
                        tuijianView.visibility = View.INVISIBLE
                        goodsDetailRecycler.showBackTopButton(false)
                    }

                    // Checked last, so the recommendation tab wins once scrolling reaches the
                    // items after the detail images.
                    if (mPresenter.goodsInfoImageAdapter != null &&
                        itemPosition >= mPresenter.goodsInfoImageAdapter!!.itemCount + 2
                    ) {
                        baobeiView.visibility = View.INVISIBLE
                        infoView.visibility = View.INVISIBLE
                        tuijianView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun setFavSuccess(isFav: Boolean) {
        // Only swaps the icon; the favourite state itself is held by the presenter.
        if (isFav) {
            imgFav.setImageResource(R.mipmap.goods_detail_faved)
        } else {
            imgFav.setImageResource(R.mipmap.goods_detail_fav)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_goods_detail
}
