/*
 * Base for vlayout delegate adapters that keep their items in a private list and inflate the
 * layout from getLayoutId for every row. Subclasses do the binding. Every mutator that changes the
 * list ends with notifyDataSetChanged, so any change rebinds all rows. ViewHolder caches child
 * view lookups by id and keeps static counts of holders created and not yet finalized.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter

abstract class BaseDelegateAdapter<B>(protected val mContext: Context) : DelegateAdapter.Adapter<BaseDelegateAdapter.ViewHolder>() {

    /**
     * Owned by the adapter. getDatas hands out this same list, typed read-only.
     */
    protected val mDatas: MutableList<B> = mutableListOf()
    protected val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDelegateAdapter.ViewHolder {

        return ViewHolder(mInflater.inflate(getLayoutId(), parent, false))

    }


    fun getItem(position: Int): B {

        return mDatas[position]

    }

    override fun getItemCount(): Int {

        return mDatas.size

    }

    /**
     * 当前模块独有的
     */
    abstract fun getLayoutId(): Int

    /**
     * Replaces all items. Passing null leaves the list empty and still notifies.
     */
    fun setDatas(datas: List<B>?) {

        mDatas.clear()
        if (datas != null)
            mDatas.addAll(datas)
        notifyDataSetChanged()

    }

    /**
     * Appends the items. Null is ignored and does not notify.
     */
    fun addDatas(datas: List<B>?) {

        if (datas != null) {
            mDatas.addAll(datas)
            notifyDataSetChanged()
        }

    }

    /**
     * Makes the list hold just this one item. Null empties the list.
     */
    fun setData(data: B?) {

        mDatas.clear()
        if (data != null)
            mDatas.add(data)
        notifyDataSetChanged()

    }

    fun addData(data: B?) {
        if (data != null) {

            mDatas.add(data)
            notifyDataSetChanged()

        }
    }

    /**
     * Positions outside 0 until size, or a null value, are ignored silently. For example, with 3
     * items, position 3 changes nothing.
     */
    fun updateData(position: Int, data: B?) {

        if (position in 0 until mDatas.size) {

            if (data != null) {
                mDatas[position] = data
                notifyDataSetChanged()
            }

        }

    }

    /**
     * An out-of-range position is ignored, and no notification is sent.
     */
    fun removeData(position: Int) {

        if (position in 0 until mDatas.size) {

            mDatas.removeAt(position)
            notifyDataSetChanged()

        }

    }

    fun getDatas(): List<B> {

        return mDatas

    }


    class ViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        /**
         * Maps view ids to views already found, so repeat calls skip findViewById.
         */
        private val mViews: SparseArray<View>

        /**
         * 获取组件
         *
         * @param id 组件的id
         * @param T 必须继承自[View]
         * @return 返回对应的组件
         */
        fun <T : View> getView(@IdRes id: Int): T? {
            val view = itemView ?: return null
            var v: View? = mViews.get(id)
            if (v != null) {
                @Suppress("UNCHECKED_CAST")
                return v as T
            }
            // Only successful lookups are cached. An id that is missing is searched again on every
            // call.
            v = view.findViewById<View>(id)
            if (v != null) {
                mViews.put(id, v)
                @Suppress("UNCHECKED_CAST")
                return v as T
            }
            return null
        }

        init {
            // createdTimes counts every holder ever made. existing rises here and falls in
            // finalize, so it counts holders not yet finalized.
            createdTimes++
            existing++
            mViews = SparseArray()
        }

        @SuppressWarnings("FinalizeDeclaration")
        protected fun finalize() {
            existing--
        }

        companion object {

            @Volatile
            var existing = 0

            var createdTimes = 0
        }
    }
}
