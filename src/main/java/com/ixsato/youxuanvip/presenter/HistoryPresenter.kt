/*
 * Backs a paged history list filtered by type. refresh loads page 1 or the next page from
 * GoodsLogModel, and getHistory merges the items into a list that the HistoryAdapter shares. Edit
 * mode, select-all and deletion go through the adapter's selection state. choiceDelete chooses
 * between lid "0" for everything and the adapter's lid string for a partial delete.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.util.Log
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.youxuanvip.adapter.HistoryAdapter
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.contract.HistoryContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.GoodsLogModel
import com.ixsato.youxuanvip.utils.AppRoute
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class HistoryPresenter(private var mView: HistoryContract.HistoryViewI, private var context: Context?, private var type: Int) :
		BasePresenter<HistoryContract.HistoryViewI>(), HistoryContract.HistoryPresenterI {
	private var isOpen = false
	private lateinit var adapter: HistoryAdapter
	/**
	 * Passed to the adapter at construction, and the adapter is notified after this list changes.
	 */
	private var list = arrayListOf<GoodsInfoBean>()
	private var isInit = true
	private var isRefresh = true
	private var page = 1
	private var model = GoodsLogModel()


	/**
	 * isInit is always true at this point, so initView runs once during construction; adapter is
	 * lateinit and set only there, so the other methods need a non-null context.
	 */
	init {
		if (isInit) {
			isInit = false
			initView()
		}
	}

	fun initView() {
		if (context != null) {
			adapter = HistoryAdapter(context!!, list, LinearLayoutHelper(), this)
			mView.addAdapter(adapter)

		}
	}

	fun refresh(isRefresh: Boolean) {
		this.isRefresh = isRefresh
		if (isRefresh) {
			page = 1
		} else {
			// The page increases before the request, so after page 1 a load-more asks for page 2.
			page++
		}
		model.goodsLog(type, page).compose(SimpleDataTransformer(bindToLifecycle()))
				.subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
					override fun onNext(data: PageBean<GoodsInfoBean>) {
						super.onNext(data)
						val goodsList = data.list
						// A null or empty page is reported as a load error, which also ends
						// paging; on a refresh (as after deleting every item) the list empties.
						if (goodsList != null && goodsList.isNotEmpty()) {
							getHistory(goodsList)
						} else {
							if (isRefresh) {
								list.clear()
								adapter.notifyDataSetChanged()
							}
							mView.loadDataError()

						}
					}

					override fun onError(e: Throwable) {
						super.onError(e)
						mView.loadDataError()
					}
				})


	}

	private fun getHistory(data: ArrayList<GoodsInfoBean>) {
		// The view is told about completion before the list is changed.
		mView.loadFinishData(isRefresh)
		if (isRefresh) {
			list.clear()
		}
		list.addAll(data)
		// The adapter gets the whole list plus the count of new items; for example, 20 kept and 10
		// loaded gives a list of 30 and a count of 10.
		adapter.update(list, data.size)

	}

	fun editItem() {
		if (isOpen) {
			isOpen = false
			adapter.isShowEdit(isOpen)

		} else {
			isOpen = true
			adapter.isShowEdit(isOpen)

		}
	}

	fun isChoiceAll(isAll: Boolean) {
		adapter.isChoiceAll(isAll)

	}

	fun choiceDelete() {
		val lid = adapter.getLid()
		val counts: Int = adapter.getCounts()
		// When every item is selected, for example 5 of 5, the lid "0" is sent instead of the
		// selection string.
		if (counts == adapter.itemCount) {
			mView.isDelete()
			delGood("0")
		} else if (counts == 0) {
			mView.showToast("请您先选择需要删除的商品")

		} else {
			mView.isDelete()
			delGood(lid)
		}
	}

	fun delGood(lid: String) {
		Log.v("---lid--", lid)
		model.delGood(
				type, lid
		).compose(SimpleDataTransformer(bindToLifecycle()))
				.subscribe(object : SimpleObserver<ArrayList<GoodsInfoBean>>(this, compositeDisposable) {
					override fun onNext(data: ArrayList<GoodsInfoBean>) {
						// After a partial delete, adapter.clean updates the list locally; after a
						// full delete, page 1 is reloaded.
						if (lid != "0") {
							adapter.clean()
						} else {
							refresh(true)
						}
						mView.showToast("删除成功!")
					}
				})

	}

	override fun foundSimilar(title: String, position: Int) {
		// position indexes the presenter's list, so it must match the adapter's order.
		AppRoute.jumpToSearch(title, list[position].site)
	}

	override fun all() {
		var i = 0
		for (j in 0 until list.size) {
			val isChoice = list[j].isChoosed
			if (isChoice) {
				i++

			}
		}

		// When all items are chosen, for example 5 of 5, changAll gets false; 3 of 5 gives true.
		if (i == adapter.itemCount) {
			mView.changAll(false)

		} else {
			mView.changAll(true)
		}
	}
}
