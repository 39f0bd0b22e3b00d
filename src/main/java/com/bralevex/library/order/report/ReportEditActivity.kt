/*
 * Screen that collects a report for one order and sends it to ReportEditPresenter. The report has
 * three parts: a reason picked on a separate screen, a free-text description capped at
 * MAX_EDIT_LEN characters, and images from the upload recycler. The order arrives through ARouter
 * injection in onCreate, and the base class drives initView, initData and registerListener. The
 * chosen reason id is kept in reportReasonSelectedId, which onActivityResult sets and the commit
 * button checks together with the description. The presenter answers through editReportSuccess,
 * which opens the detail route with the returned report number and closes this screen, or through
 * editReportError, which dismisses the loading dialog and shows the message.
 */
package com.bralevex.library.order.report

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.dorrenor.widget.text.SkioTextWatcher
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.AppRouter
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.viewgroup.gallerycamera.GalleryCameraManager
import com.bralevex.library.order.R
import com.bralevex.library.order.report.contract.ReportEditContract
import com.bralevex.library.order.report.entity.ReportEditResponseBean
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.bralevex.library.order.report.entity.ReportReasonItemBean
import com.bralevex.library.order.report.presenter.ReportEditPresenter
import kotlinx.android.synthetic.main.report_edit.*

@Route(path = "/report/edit")
class ReportEditActivity : BaseBarActivity(), ReportEditContract.View {

    // Filled by AppRouter inject from the extra with this name. If the caller sent none it stays
    // null, so the header receives null and the request gets a null order number.
    @Autowired(name = "EXTRA_ORDER_DATA")
    @JvmField
    var orderData: ReportListItemBean? = null

    // Null until a reason comes back from ReportReasonActivity, and commit is refused while it is
    // null.
    private var reportReasonSelectedId: String? = null
    private val MAX_EDIT_LEN = 500

    // Built lazily, so the presenter is only created the first time commit passes validation.
    private val mPresenter by lazy {
        ReportEditPresenter(this)
    }

    override fun getBarTitle(): String = "行程报备"

    override fun getLayoutId(): Int = R.layout.report_edit

    override fun isBarDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so orderData is already set when the base class
        // lays out the screen and calls initData.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? = {
        onBackPressed()
    }

    override fun initView() {
        initDescEdit()

        reportEditImgNum.text = "最多${reportEditImgRecycler.getImageNumLimit()}张"
    }

    override fun initData(savedInstanceState: Bundle?) {
        initRecycler()

        // The header shows a copy whose order number carries a label prefix, leaving orderData's
        // own orderNo unprefixed for the request at commit.
        reportEditItem.initData(orderData?.copy(orderNo = "订单编号：" + orderData?.orderNo))
    }

    private fun initRecycler() {
        with(reportEditImgRecycler) {
            init("report_detail_pic")
            // Only the started and success states show a toast; any other state and the two other
            // callback arguments are ignored.
            setCallback { state, _, _ ->
                if (state == GalleryCameraManager.RESULT_STARTED) {
                    ToastUtil.show("正在上传")
                } else if (state == GalleryCameraManager.RESULT_SUCCESS) {
                    ToastUtil.show("上传成功")
                }
            }
        }
    }

    // Lets the description box scroll its own text instead of the page once it exceeds maxLines.
    @SuppressLint("ClickableViewAccessibility")
    private fun fixScrollEditConflict() {
        // While the text has more lines than maxLines, the parent is told not to intercept the
        // gesture so the edit box scrolls instead, and the flag is released on ACTION_UP.
        reportEditDesc.setOnTouchListener { v, event ->
            if (v.id == R.id.reportEditDesc) {
                if (reportEditDesc.lineCount > reportEditDesc.maxLines) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event.action == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Returning false leaves the event to the edit box's own handling, so cursor placement
            // and scrolling still work.
            false
        }
    }

    private fun initDescEdit() {
        fixScrollEditConflict()

        reportEditDesc.setHintTextColor(Color.parseColor("#C4C4C6"))
        // One extra character is let through so an overflow can be detected and reported.
        reportEditDesc.filters = arrayOf(InputFilter.LengthFilter(MAX_EDIT_LEN + 1))
        // Puts the cursor after any text already present.
        reportEditDesc.setSelection(reportEditDesc.length())

        // Draws the counter once before any typing happens.
        showDescEditNum(reportEditDesc.length())

        reportEditDesc.addTextChangedListener(object : SkioTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val len = s?.length ?: 0

                // Because of the length filter this branch only sees MAX_EDIT_LEN + 1 characters.
                // For example, with 500 characters and the cursor at 120, typing one more gives
                // 501 with the cursor at 121, and the character at index 120 is removed, leaving
                // 500 with the cursor at 120. With the cursor at the very end (501), the else
                // branch keeps the first 500.
                if (len > MAX_EDIT_LEN) {
                    if (reportEditDesc.selectionStart < MAX_EDIT_LEN + 1) {
                        // Remove the character just before the cursor.
                        val selectionStart = reportEditDesc.selectionStart
                        val str1 = s!!.subSequence(0, selectionStart - 1).toString()
                        val str2 = s.subSequence(selectionStart, s.length).toString()
                        // setText fires this watcher again with exactly MAX_EDIT_LEN characters,
                        // which takes the else branch and refreshes the counter.
                        reportEditDesc.setText(str1 + str2)
                        reportEditDesc.setSelection(selectionStart - 1)
                    } else {
                        reportEditDesc.setText(s!!.subSequence(0, MAX_EDIT_LEN).toString())
                        reportEditDesc.setSelection(MAX_EDIT_LEN)
                    }
                    ViewClickHelper.showToast(this@ReportEditActivity, "详情描述超过字符限制")
                } else {
                    showEditCommit(len)
                    showDescEditNum(len)
                }
            }
        })

        reportEditReasonContainer.setOnClickListener {
            // Request code 1 is the one onActivityResult matches.
            startActivityForResult(Intent(this, ReportReasonActivity::class.java), 1)
        }
    }

    private fun showEditCommit(length: Int) {
    }

    @SuppressLint("SetTextI18n")
    private fun showDescEditNum(len: Int?) {
        val num = len ?: 0
        val span: SpannableString = SpannableString("$num/$MAX_EDIT_LEN")
        // At exactly MAX_EDIT_LEN the box gets the error background. Zero and all other lengths
        // get the normal background, each with its own number color. The span covers only the
        // digits before the slash, so in "37/500" only "37" is colored.
        when (num) {
            MAX_EDIT_LEN -> {
                reportEditDescContainer.setBackgroundResource(R.drawable.shape_report_edit_error)
                span.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF3B30")),
                    0,
                    "$num/$MAX_EDIT_LEN".indexOf("/"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            0 -> {
                reportEditDescContainer.setBackgroundResource(R.drawable.shape_report_edit_normal)
                span.setSpan(
                    ForegroundColorSpan(Color.parseColor("#999999")),
                    0,
                    "$num/$MAX_EDIT_LEN".indexOf("/"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            else -> {
                reportEditDescContainer.setBackgroundResource(R.drawable.shape_report_edit_normal)
                span.setSpan(
                    ForegroundColorSpan(Color.parseColor("#222222")),
                    0,
                    "$num/$MAX_EDIT_LEN".indexOf("/"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        reportEditDescNum.text = span
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1 that carries data changes the reason, so backing out of
        // the reason screen keeps the previous choice.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
            val reasonData =
                data.getParcelableExtra<ReportReasonItemBean>("EXTRA_DATA")
            // If the extra is absent, reasonData is null. The label is then cleared and
            // reportReasonSelectedId goes back to null, so commit will ask for a reason again.
            reportEditReason.text = reasonData?.reasonDetail
            reportEditReason.setTextColor(Color.parseColor("#222222"))
            reportReasonSelectedId = reasonData?.reasonId
            showEditCommit(reportEditDesc.length())
        }
    }

    override fun registerListener() {
        reportEditCommit.setOnClickListener {
            // The checks run in order: both fields missing, then the reason, then the description.
            // The first check that fails shows a toast and stops the commit. Images are not
            // required.
            if (reportReasonSelectedId == null && reportEditDesc.text.isNullOrEmpty()) {
                ViewClickHelper.showToast(this, "请检查是否有未填内容")
                return@setOnClickListener
            }
            if (reportReasonSelectedId == null) {
                ViewClickHelper.showToast(this, "请选择报备原因")
                return@setOnClickListener
            }
            if (reportEditDesc.text.isNullOrEmpty()) {
                ViewClickHelper.showToast(this, "请填写详情描述")
                return@setOnClickListener
            }
            // The loading dialog stays up until the presenter calls editReportSuccess or
            // editReportError.
            showLoadingDialog()
            // Sends the raw orderNo from orderData, not the prefixed copy shown in the header.
            mPresenter.startRequest(
                orderData?.orderNo,
                reportReasonSelectedId,
                reportEditDesc.text.toString(),
                reportEditImgRecycler.getResult()
            )
        }
    }

    override fun editReportSuccess(data: ReportEditResponseBean?) {
        dismissLoading()
        JumpUtil.gotoPath(
            "/report/detail",
            params = mapOf("EXTRA_REPORT_DATA" to data?.reportNo)
        )
        finish()
    }

    override fun editReportError(msg: String?) {
        dismissLoading()
        // A null message dismisses the dialog without any toast.
        msg?.let { ViewClickHelper.showToast(this, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the image recycler after the base class has torn down.
        reportEditImgRecycler.destroy()
    }

    override fun onBackPressed() {
        // Both the system back key and the toolbar icon end up here. The dialog cannot be
        // cancelled by touching outside it, so only its two buttons close it, and only the
        // positive button finishes the screen.
        SkioAlertDialog.SkioAlertDialogBuilder(this@ReportEditActivity)
            .setTitle("确定要离开报备页面吗？")
            .setPositiveText("确定")
            .setPositiveListener(object : SkioAlertDialog.SkioAlertPositiveListener {
                override fun onClick(
                    text: String?,
                    dialog: SkioAlertDialog
                ) {
                    dialog.dismiss()
                    finish()
                }
            })
            .setNegativeText("取消")
            .setNegativeColor(Color.parseColor("#07AFFF"))
            .setNegativeListener(object : SkioAlertDialog.SkioAlertNegativeListener {
                override fun onClick(
                    text: String?,
                    dialog: SkioAlertDialog
                ) {
                    dialog.dismiss()
                }
            })
            .setCancelable(false)
            .show()
    }
}
