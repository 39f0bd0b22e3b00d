/*
 * Shows one appeal's audit result, reason, time, content, order numbers and photos. onCreate
 * injects the router extras, and initData asks the presenter to load the appeal by id. The
 * presenter then calls back into showMvpLoading, setAppealDetail and dismissMvpLoading. When the
 * loaded appeal allows editing, a button opens the edit route with this appeal and closes this
 * screen.
 */
package com.bralevex.library.appeal.detail.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.arch.mvp.CreatePresenter
import com.bralevex.library.AppRouter
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.detail.presenter.AppealDetailContract
import com.bralevex.library.appeal.detail.presenter.AppealDetailPresenter
import com.bralevex.library.appeal.edit.adapter.AppealOrderNoAdapter
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.view.AppealInfoView
import com.bralevex.library.baselibrary.base.mvp.MvpBaseBarActivity
import com.bralevex.library.baselibrary.viewgroup.gallerycamera.GalleryCameraView
import com.bralevex.library.formatDate
import com.bralevex.library.formatTime

@Route(path = "/appeal/detail")
@CreatePresenter(presenter = AppealDetailPresenter::class)
class AppealDetailActivity : MvpBaseBarActivity<AppealDetailContract.View, AppealDetailPresenter>(), AppealDetailContract.View {
    /**
     * Stays -1 when PARAMS_ID is absent. Because the type is a non-null Long, the value always
     * passes the presenter's null check.
     */
    @JvmField
    @Autowired(name = "PARAMS_ID")
    var mAppealId: Long = -1

    /**
     * Not used for loading. It is only forwarded as PARAMS_ID to the edit screen.
     */
    @JvmField
    @Autowired(name = "PUNISH_ID")
    var mPunishId: Long = -1

    @JvmField
    @Autowired(name = "REFRESH")
    var mRefresh: Boolean = false

    /**
     * Comes from the caller. It is passed to the presenter and is read only for its appealId when
     * opening the edit screen.
     */
    @JvmField
    @Autowired(name = "POSITION_DATA")
    var mPunishDetail: PunishDetail? = null

    override fun registerListener() {
    }

    override fun getBarTitle(): String = "申诉详情"

    override fun getNavigationListener(): (() -> Unit)? = { finish() }

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The load runs asynchronously, and its result arrives later through setAppealDetail.
        presenter?.getAppealDetail(mAppealId, mPunishDetail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are filled before super.onCreate runs, so any code run during the base setup
        // sees the intent values instead of the defaults.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appeal_detail_layout
    }

    override fun showMvpLoading() {
        showLoadingDialog()
    }

    override fun dismissMvpLoading() {
        dismissLoading()
    }

    @SuppressLint("SetTextI18n")
    override fun setAppealDetail(appealDetail: PunishDetail?, punishDetail: PunishDetail?) {
        // The edit button is made visible only when appealEnable() is true. Otherwise this method
        // leaves its visibility as the layout sets it.
        if (appealDetail?.appealEnable() == true) {
            findViewById<FrameLayout>(R.id.reedit_appeal_info_root).visibility = View.VISIBLE
            // An appealState of 0 gives the update label, and any other state gives the create
            // label.
            findViewById<TextView>(R.id.reedit_appeal_info).text =
                if (appealDetail.appealState == 0) getString(R.string.str_update_appeal_info) else getString(R.string.str_create_appeal)
            findViewById<TextView>(R.id.reedit_appeal_info).setOnClickListener {
                // Changes the loaded object before sending it. The order numbers move into
                // orderNoList, and appealId comes from the caller's punishDetail, which gives null
                // when that detail is null.
                appealDetail.orderNoList = appealDetail.punishOrderNoList
                appealDetail.appealId = punishDetail?.appealId
                AppRouter.getInstance().build("/appeal/edit")
                    .withLong("PARAMS_ID", mPunishId)
                    .withInt("TYPE", appealDetail.punishType)
                    .withParcelable("POSITION_DATA", appealDetail)
                    .withBoolean("REFRESH", false)
                    .navigation()
                // Closes this screen after the edit screen is opened, so going back does not
                // return to this detail view.
                finish()
            }
        }
        // If appealDetail is null, none of the detail views are filled and they keep their layout
        // content.
        appealDetail?.apply {
            findViewById<AppealInfoView>(R.id.punish_detail).setNewData(this, true)
            findViewById<ImageView>(R.id.audit_status).setImageResource(this.iconRes)
            findViewById<TextView>(R.id.audit_status_hint).text = this.appealStateShow
            findViewById<TextView>(R.id.audit_content).text = this.auditContent
            // The order section is hidden for a null or empty list. Otherwise each call builds a
            // new adapter and attaches it.
            if (appealOrderNoList == null || appealOrderNoList!!.isEmpty()) {
                findViewById<LinearLayout>(R.id.detail_order_list_root).visibility = View.GONE
            } else {
                val adapter: BaseQuickAdapter<String, BaseViewHolder> = AppealOrderNoAdapter(true, R.color.black_222222)
                findViewById<LinearLayout>(R.id.detail_order_list_root).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.appeal_order_list).layoutManager =
                    LinearLayoutManager(this@AppealDetailActivity)
                findViewById<RecyclerView>(R.id.appeal_order_list).adapter = adapter
                adapter.setNewInstance(appealOrderNoList)
            }
            findViewById<TextView>(R.id.appeal_cause).text = appealTypeName
            findViewById<TextView>(R.id.appeal_date).text = "${appealDate?.formatDate()} ${appealDate?.formatTime()}"
            findViewById<TextView>(R.id.appeal_content).text = appealContent
            val imageUploadView = findViewById<GalleryCameraView>(R.id.upload_image)
            // Sets up the gallery as preview-only, with editing off and a limit of 6 images,
            // before any photos are given to it.
            imageUploadView.init(objectKey = "upload_image",
                typeValue = "PREVIEW_IMAGE", editEnable = false, imageNumLimit = 6)
            // The photo section is shown only when there is at least one photo.
            if (appealPhotoList == null || appealPhotoList!!.isEmpty()) {
                findViewById<LinearLayout>(R.id.photo_list_root).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.photo_list_root).visibility = View.VISIBLE
                imageUploadView.setNewData(appealPhotoList!!)
            }
        }
    }
}
