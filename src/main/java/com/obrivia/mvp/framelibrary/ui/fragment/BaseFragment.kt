package com.obrivia.mvp.framelibrary.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

/**
 * Once its view exists: initialize, createPresenter, setEvent, initRequestData, in that order.
 * The presenters bound in createPresenter end with the fragment.
 */
abstract class BaseFragment : Fragment(), Contract.View {
    private var multiPresenter: MultiPresenter? = null

    abstract fun getLayoutView(): View

    abstract fun initialize()

    abstract fun createPresenter(presenter: MultiPresenter)

    open fun setEvent() {}

    open fun initRequestData() {}

    /** The data a pushFragmentToBackStack hands to this fragment, before its view is made. */
    open fun onEnter(data: Any?) {}

    /** The data of the pop that uncovers this fragment again. */
    open fun onBackWithData(data: Any?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            getLayoutView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        multiPresenter?.destroy()
        multiPresenter = MultiPresenter(this).also { createPresenter(it) }
        setEvent()
        initRequestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        multiPresenter?.destroy()
    }

    fun toast(msg: String?) {
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    override fun showError(msg: String?) {
        toast(msg)
    }

    override fun loadFinishData(isRefresh: Boolean) {}

    override fun loadDataError() {}

    override fun noMoreData() {}

    fun requireView(): View = view!!
}
