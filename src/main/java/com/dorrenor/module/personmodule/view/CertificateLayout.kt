/*
 * Builds one certificate block, a name label above a two-column photo grid filled from the photo's
 * URLs. The constructor inflates the layout, wires the RecyclerView to a new PhotoAdapter and then
 * adds the URLs. setOnItemClickListener forwards item taps to a caller lambda and returns the
 * layout for chaining.
 */
package com.dorrenor.module.personmodule.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.response.driver.DriversPhoto
import com.dorrenor.module.personmodule.R
import com.bralevex.library.ItemClickListener
import com.bralevex.library.PhotoAdapter

class CertificateLayout constructor(
	mContext: Context, photo: DriversPhoto.Photo,
	attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {

	private lateinit var mAdapter: PhotoAdapter
	private var context: Context? = mContext

	init {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_certificate_photo, this)
		findViewById<TextView>(R.id.tv_photo_variety_name)?.text = photo.name
		// Must run before addData, because mAdapter is lateinit and is only assigned here.
		setupRecyclerView()
		// A null URL list leaves the grid empty.
		photo.photoUrls?.let {
			mAdapter.addData(it)
		}
	}

	private fun setupRecyclerView() {
		mAdapter = PhotoAdapter()
		findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(getContext(), 2)
		findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(SpacingItemDecoration())
		findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
	}

	fun setOnItemClickListener(listener: (adapter: PhotoAdapter, view: View, position: Int) -> Unit): CertificateLayout {
		mAdapter?.setOnItemClickListener(object : ItemClickListener {
			override fun onItemClick(
				adapter: BaseQuickAdapter<*, *>,
				view: View,
				position: Int
			) {
				// The adapter argument is cast to PhotoAdapter before it is passed on.
				listener.invoke(adapter as PhotoAdapter, view, position)
			}
		})
		return this
	}

	class SpacingItemDecoration : RecyclerView.ItemDecoration() {

		override fun getItemOffsets(
			outRect: Rect,
			view: View,
			parent: RecyclerView,
			state: RecyclerView.State
		) {
			// Even positions sit in the left column and get right padding, while odd ones get left
			// padding, so the two columns are 29 dp apart in total.
			if (parent.getChildLayoutPosition(view) % 2 == 0)
				outRect.right = dp2px(14.5f)
			else
				outRect.left = dp2px(14.5f)

		}
	}
}
