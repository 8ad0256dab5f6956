/*
 * Shows suggested search words as rows, with every occurrence of the typed keyword drawn in grey.
 * Taps on a row go to the presenter's autoItemClick, and taps on its ivUp icon go to autoUpClick.
 * The list and the keyword are always replaced together through update.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.SearchWordBean
import com.ixsato.youxuanvip.contract.SearchContract
import com.ixsato.youxuanvip.utils.RxView

class AutoWordAdapter(private var context: Context, private var data: ArrayList<SearchWordBean>, keyword: String, private var onItemClick: SearchContract.SearchPresenterI) : RecyclerView.Adapter<AutoWordAdapter.AutoWordHolder>() {

    private var keyWord: String = keyword

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoWordHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.auto_words_adapter, parent, false)

        return AutoWordHolder(view)

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: AutoWordHolder, position: Int) {

        val bean = data[position]
        val word = bean.keyword

        // When the word contains the keyword, each occurrence is wrapped in a grey font tag and
        // the result is parsed as HTML. For example, keyword "ab" in "abcab" gives two grey spans.
        // Otherwise the word is shown as plain text.
        if (word.contains(keyWord)) {

            val text = word.replace(keyWord, "<font color='#8f8f8f'>$keyWord</font>")
            holder.tvAuto.text = Html.fromHtml(text)

        } else {
            holder.tvAuto.text = word
        }

        // One listener serves both views and picks the action by view id. The position and word it
        // uses are the values captured at this bind.
        RxView.setOnClickListeners(RxView.Action1 {

            when (it.id) {
                R.id.ivUp -> onItemClick?.autoUpClick(word)
                R.id.llContent -> onItemClick?.autoItemClick(position, word)
            }

        }, holder.llContent, holder.ivUp)

    }

    /**
     * Swapping the list and the keyword at once keeps the highlight in step with the rows.
     * notifyDataSetChanged then rebinds every row.
     */
    fun update(data: ArrayList<SearchWordBean>, keyword: String) {

        this.data = data
        this.keyWord = keyword

        notifyDataSetChanged()

    }

    inner class AutoWordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvAuto: TextView = itemView.findViewById(R.id.tvAuto)
        var llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        var ivUp: ImageView = itemView.findViewById(R.id.ivUp)

    }

}
