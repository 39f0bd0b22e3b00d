/*
 * Supplies the load-more footer for BaseRecyclerViewAdapterHelper lists from the
 * appeal_view_load_more layout, mapping each load state to a child view.
 */
package com.bralevex.library.appeal.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.appeal.R

class AppealLoadMoreView(private val endText: String = "") : BaseLoadMoreView() {

    /**
     * Assigned only in getRootView, so reading it before a footer has been inflated throws.
     */
    private lateinit var loadEndTextView: TextView

    override fun getRootView(parent: ViewGroup): View {
        val rootView = View.inflate(parent.context, R.layout.appeal_view_load_more, null)
        loadEndTextView = rootView.findViewById(R.id.load_end_text)
        return rootView
    }

    override fun getLoadingView(holder: BaseViewHolder): View =
        holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View =
        holder.getView(R.id.load_more_load_end_view)

    /**
     * The end state reuses the load-complete child, so "no more data" and "load complete" show the
     * same view.
     */
    override fun getLoadEndView(holder: BaseViewHolder): View =
        getLoadComplete(holder)


    override fun getLoadFailView(holder: BaseViewHolder): View =
        holder.getView(R.id.load_more_load_fail_view)
}
