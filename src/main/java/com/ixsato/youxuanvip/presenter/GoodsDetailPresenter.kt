/*
 * Drives the goods detail screen: getGoodsInfo fetches an item by num_iid and goods_type and hands
 * the result to the view and to initView, which keeps it, builds the adapter stack and records a
 * view, after which getFavState loads the favourite state. Every request goes through
 * GoodsDetailModel, a lifecycle-bound SimpleDataTransformer and a SimpleObserver tied to
 * compositeDisposable. requestData shows a JumpTbDialog, fetches a jump url and routes it by site.
 * destroy clears isRun, so requestData calls after it return early.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.model.TradeResult
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.GoodsBannerAdapter
import com.ixsato.youxuanvip.adapter.GoodsInfoAdapter
import com.ixsato.youxuanvip.adapter.GoodsInfoImageAdapter
import com.ixsato.youxuanvip.adapter.NoClickViewAdapter
import com.ixsato.youxuanvip.adapter.RecommendAdapter
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.UrlBean
import com.ixsato.youxuanvip.bean.enums.GoodsSite
import com.ixsato.youxuanvip.contract.GoodsDetailContract
import com.ixsato.youxuanvip.dialog.JumpTbDialog
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.GoodsDetailModel
import com.ixsato.youxuanvip.ui.activity.GoodsDetailActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.AppUtils
import com.ixsato.youxuanvip.utils.Util
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * context builds the adapters and dialog and starts activities; fr is used only by the banner
 * adapter.
 */
class GoodsDetailPresenter(private var mView: GoodsDetailContract.GoodsDetailViewI,
                           private var context: GoodsDetailActivity,
                           private var fr: FragmentManager) : BasePresenter<GoodsDetailContract.GoodsDetailViewI>(), GoodsDetailContract.GoodsDetailPresenterI {

	private var model = GoodsDetailModel()
	/**
	 * Starts empty and is exposed through getRecommendAdapter; only getSimilarGoods fills it.
	 */
	private var similarAdapter = RecommendAdapter(ArrayList(), context)
	var jumpDialog: JumpTbDialog? = null
	private var goodsInfoAdapter: GoodsInfoAdapter? = null
	var goodsInfoImageAdapter: GoodsInfoImageAdapter? = null

	/**
	 * Until initView replaces it, setFav, getFavState and requestData read id, num_iid, goods_type
	 * and site from this default bean.
	 */
	private var goodsInfo = GoodsInfoBean()

	/**
	 * Set false in destroy; requestData checks it before showing the dialog or making a request.
	 */
	private var isRun = true

	fun getRecommendAdapter(): RecommendAdapter {
		return similarAdapter

	}

	fun initView(goodsInfo: GoodsInfoBean) {
		this.goodsInfo = goodsInfo
		initAdapter()
		setUserGoods(1)
	}

	/**
	 * 初始化adapter
	 */
	private fun initAdapter() {
		val pic_list = goodsInfo.pic_list
		// A non-empty videoid is put first, and the same test is passed to the banner adapter as
		// its flag, so that adapter receives the video id at position 0.
		if (!TextUtils.isEmpty(goodsInfo.videoid)) {
			pic_list.add(0, goodsInfo.videoid!!)
		}

		val bannerAdapter = GoodsBannerAdapter(context, pic_list, !TextUtils.isEmpty(goodsInfo.videoid), fr)
		mView.addAdapter(bannerAdapter)
		goodsInfoAdapter = GoodsInfoAdapter(context, goodsInfo, this)
		mView.addAdapter(goodsInfoAdapter!!)
		// The divider and the description images are added only when desc_list has entries;
		// otherwise goodsInfoImageAdapter stays null.
		if (goodsInfo.desc_list.isNotEmpty()) {
			mView.addAdapter(NoClickViewAdapter(R.layout.goods_detail_line, context))
			goodsInfoImageAdapter = GoodsInfoImageAdapter(context, goodsInfo.desc_list, StaggeredGridLayoutHelper(1))
			mView.addAdapter(goodsInfoImageAdapter!!)
		}
		// Called only after all adapters for this item are added to the view.
		mView.loadFinishData(true)

	}

	/**
	 * 最近查看
	 */
	fun setUserGoods(type: Int) {
		// Uses the same model call as setFav, with type 1 instead of 0; the observer has no onNext
		// override, so the result is ignored.
		model.setFav(type, goodsInfo.id, goodsInfo.goods_type)
				.compose(SimpleDataTransformer(bindToLifecycle()))
				?.subscribe(object : SimpleObserver<Boolean>(this, compositeDisposable) {

				})

	}


	/**
	 * 获取相似商品
	 */
	fun getSimilarGoods(iid: String?) {
		// A null iid is sent as an empty string.
		model.getSimilarGoods(iid ?: "")
				.compose(SimpleDataTransformer(bindToLifecycle()))
				?.subscribe(object : SimpleObserver<ArrayList<GoodsInfoBean>>(this, compositeDisposable) {
					override fun onNext(data: ArrayList<GoodsInfoBean>) {
						super.onNext(data)
						// The list is filled before the info adapter is told to show the
						// similar-goods section.
						similarAdapter.update(data)
						goodsInfoAdapter?.showSimilarGoods()
					}
				})

	}

	/**
	 * 收藏 or 取消收藏
	 */
	fun setFav() {
		model.setFav(0, goodsInfo.id, goodsInfo.goods_type)
				.compose(SimpleDataTransformer(bindToLifecycle()))
				?.subscribe(object : SimpleObserver<Boolean>(this, compositeDisposable) {
					override fun onNext(data: Boolean) {
						super.onNext(data)
						// true shows the first message and false the second; the view gets the
						// same flag.
						showError(if (data) "收藏成功" else "取消成功")
						mView.setFavSuccess(data)

					}
				})


	}

	/**
	 * 获取收藏状态
	 */
	fun getFavState() {
		// Looks the state up by num_iid, while setFav sends id.
		model.getFavState(goodsInfo.num_iid ?: "", goodsInfo.goods_type)
				.compose(SimpleDataTransformer(bindToLifecycle()))
				?.subscribe(object : SimpleObserver<Boolean>(this, compositeDisposable) {
					override fun onNext(data: Boolean) {
						super.onNext(data)
						mView.setFavSuccess(data)

					}
				})
	}

	/**
	 * 跳转淘宝
	 */
	private fun jumpToTaobao(data: String) {
		// The trade page opens with OpenType.Native; both callbacks are empty, so the trade result
		// is not acted on.
		AlibcTrade.show(context, AlibcPage(data), AlibcShowParams(OpenType.Native, false), null, null,
				object : AlibcTradeCallback {
					override fun onTradeSuccess(tradeResult: TradeResult?) {}
					override fun onFailure(code: Int, msg: String?) {}
				})

	}

	override fun destroy() {
		super.destroy()
		isRun = false
	}

	/**
	 * 获取跳转url
	 */
	fun requestData() {
		if (!isRun) {
			return
		}
		// Kept in a field so the PDD branch in onNext can dismiss it.
		jumpDialog = JumpTbDialog(context, goodsInfo.site)
		jumpDialog!!.show()
		model.getJumpUrl(goodsInfo.id, goodsInfo.goods_type)
				.compose(SimpleDataTransformer(bindToLifecycle()))
				?.subscribe(object : SimpleObserver<String>(this, compositeDisposable) {
					override fun onNext(data: String) {
						super.onNext(data)
						// Taobao and Tmall goods open the trade page, PDD goods their url through
						// jumpPDD. Any other site value gets the url and does nothing with it.
						when (goodsInfo.site) {
							GoodsSite.TB_GOODS.type ->
								jumpToTaobao(data)
							GoodsSite.TM_GOODS.type ->
								jumpToTaobao(data)
							GoodsSite.PDD_GOODS.type -> {
								jumpPDD(UrlBean(data))
								jumpDialog?.dismiss()
							}
						}
					}
				})

	}

	/**
	 * 跳转拼多多
	 */
	fun jumpPDD(data: UrlBean) {
		// Three routes: with the app installed, openApp is started as a VIEW intent; with
		// Util.isWeixinAvilible false, url opens in the named browser activity; otherwise url goes
		// to AppRoute.jumpToUrl.
		if (AppUtils.checkHasInstalledApp(context, "com.xunmeng.pinduoduo")) {
			val openApp = data.openApp
			try {
				// An empty openApp starts nothing; an exception while parsing or starting is
				// printed and swallowed.
				if (!TextUtils.isEmpty(openApp)) {
					val uri = Uri.parse(openApp)
					val intent = Intent(Intent.ACTION_VIEW, uri)
					context.startActivity(intent)
				}

			} catch (e: Exception) {
				e.printStackTrace()
			}
		} else if (!Util.isWeixinAvilible(context)) {
			// Any exception from parsing the url or starting the browser activity is printed and
			// swallowed.
			try {
				val uri = Uri.parse(data.url!!)
				val intent = Intent(Intent.ACTION_VIEW, uri)
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
				context.startActivity(intent)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		} else {
			AppRoute.jumpToUrl(data.url!!, "拼多多", false)

		}

	}


	/**
	 * 获取商品详情数据
	 */
	fun getGoodsInfo(goodsInfo: GoodsInfoBean) {
		// The argument's num_iid is used; the goodsInfo field changes only when onNext passes the
		// result to initView.
		model.getGoodsInfo(goodsInfo.num_iid ?: "", goodsInfo.goods_type)
				.compose(SimpleDataTransformer(bindToLifecycle()))
				?.subscribe(object : SimpleObserver<GoodsInfoBean>(this, compositeDisposable) {
					override fun onNext(data: GoodsInfoBean) {
						super.onNext(data)
						mView.setGoodsInfoBean(data)
						// initView runs before getFavState, because getFavState reads num_iid and
						// goods_type from the field that initView sets.
						initView(data)
						getFavState()


					}
				})
	}
}
