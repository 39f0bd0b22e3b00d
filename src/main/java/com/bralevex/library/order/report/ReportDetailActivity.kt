/*
 * Shows one report. onCreate injects reportNo from the intent, initView sets up a read-only photo
 * gallery, and initData fetches the details and hands them to showDetail, which fills the text
 * views and the gallery. Every request outcome dismisses the loading dialog, and an error that has
 * a message shows it as a toast.
 */
package com.bralevex.library.order.report

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.ApiManager2
import com.bralevex.library.AppRouter
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.viewgroup.gallerycamera.GalleryCameraView
import com.bralevex.library.order.R
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.bralevex.library.order.report.view.ReportListItemView
import com.torsavio.module.basecommon.LxApi

/**
 * One trip report (workOrder/details) by its number: the order, the reason, the text, the photos
 * and the reply.
 */
@Route(path = "/report/detail")
class ReportDetailActivity : BaseBarActivity() {

    @Autowired(name = "EXTRA_REPORT_DATA")
    @JvmField
    var reportNo: String? = null

    private val api: LxApi by lazy { ApiManager2.createService(LxApi::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate so that reportNo is set before the base class's onCreate
        // runs.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getBarTitle(): String = "报备详情"

    override fun getLayoutId(): Int = R.layout.report_detail

    override fun isBarDarkMode(): Boolean = true

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? = { finish() }

    override fun initView() {
        // Preview only, with editing off and at most six images.
        findViewById<GalleryCameraView>(R.id.reportDetailImgRecycler).init(
            objectKey = "report_detail_pic", typeValue = "PREVIEW_IMAGE", editEnable = false, imageNumLimit = 6
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a report number nothing is requested and no loading dialog appears.
        val no = reportNo ?: return
        showLoadingDialog()
        // A null success body only closes the dialog, and an error with a null message shows no
        // toast.
        api.queryReportDetails(mapOf("reportNo" to no)).exec(
            this as LifecycleOwner,
            onSuccess = {
                dismissLoading()
                it?.let { data -> showDetail(data) }
            },
            onError = {
                dismissLoading()
                it.msg?.let { msg -> ViewClickHelper.showToast(this, msg) }
            },
            onApiException = {
                dismissLoading()
                it.msg?.let { msg -> ViewClickHelper.showToast(this, msg) }
            }
        )
    }

    private fun showDetail(data: ReportListItemBean) {
        // copy leaves the received bean unchanged and passes on a new one whose orderNo carries
        // the fixed label prefix, e.g. 12345 shown after the label.
        findViewById<ReportListItemView>(R.id.reportDetailItem).initData(data.copy(orderNo = "订单编号：" + data.orderNo))
        findViewById<TextView>(R.id.reportDetailReason).text = data.reasonDetail
        findViewById<TextView>(R.id.reportDetailContent).text = data.content
        findViewById<TextView>(R.id.reportDetailTime).text = data.reportTime
        // A missing reply shows a fixed placeholder label instead.
        findViewById<TextView>(R.id.reportDetailFeedback).text = data.feedback ?: "处理中"
        val images = data.imgUrl
        // The container is hidden for a null or empty list, and the gallery only ever gets
        // non-empty data.
        findViewById<View>(R.id.reportDetailImgContainer).visibility = if (images.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!images.isNullOrEmpty()) {
            findViewById<GalleryCameraView>(R.id.reportDetailImgRecycler).setNewData(images)
        }
    }

    override fun registerListener() {
    }
}
