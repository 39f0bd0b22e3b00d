/*
 * A screen for filing an appeal against a punishment, or editing an earlier one, reached through
 * the route "/appeal/edit". The router fills type, mPunishId and mPunishDetail in onCreate.
 * initData then either shows the passed detail or asks the presenter to load it by id and type.
 * Every user choice (cause, linked orders, photos, text) goes into one of two parameter builders.
 * Which builder is used depends only on whether mPunishDetail was passed in: when present,
 * mEditParamsBuilder (editing an earlier appeal) is used, otherwise mParamsBuilder. Cause and
 * order choices come back from sub-screens through onActivityResult, and the commit button builds
 * the chosen builder's body and hands it to the presenter.
 */
package com.bralevex.library.appeal.edit.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.LinearLayout
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.widget.text.SimpleTextWatcher
import com.bralevex.arch.mvp.CreatePresenter
import com.bralevex.library.AppRouter
import com.bralevex.library.DialogHelper
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.edit.bean.AppealCauseBean
import com.bralevex.library.appeal.edit.bean.EditAppealParams
import com.bralevex.library.appeal.edit.presenter.AppealEditDetailContract
import com.bralevex.library.appeal.edit.presenter.AppealEditDetailPresenter
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.view.AppealInfoView
import com.bralevex.library.baselibrary.base.mvp.MvpBaseBarActivity
import com.bralevex.library.baselibrary.viewgroup.gallerycamera.GalleryCameraView

@Route(path = "/appeal/edit")
@CreatePresenter(presenter = AppealEditDetailPresenter::class)
class AppealEditDetailActivity : MvpBaseBarActivity<AppealEditDetailContract.View, AppealEditDetailPresenter>(),
    AppealEditDetailContract.View {

    companion object {
        /**
         * Request codes tell apart the two sub-screen results handled in onActivityResult.
         */
        const val SELECT_ORDER_REQUEST_CODE = 3000    // 请求行程请求码
        const val SELECT_CAUSE_REQUEST_CODE = 3001     // 申诉原因
    }

    /**
     * Forwarded unchanged to the presenter when loading the detail and when uploading.
     */
    @Autowired(name = "TYPE")
    @JvmField
    var type: Int = 0

    /**
     * Stays -1 when the intent has no id.
     */
    @Autowired(name = "PARAMS_ID")
    @JvmField
    var mPunishId: Long = -1

    /**
     * Being non-null selects edit mode for the whole screen, since mPunishDetail is never
     * reassigned after injection.
     */
    @Autowired(name = "POSITION_DATA")
    @JvmField   // 罚单详情
    var mPunishDetail: PunishDetail? = null

    /**
     * Collects the fields for a new appeal; used only while mPunishDetail is null.
     */
    private val mParamsBuilder by lazy { EditAppealParams.Builder() }

    /**
     * Collects the fields when editing an earlier appeal; used only while mPunishDetail is
     * non-null.
     */
    private val mEditParamsBuilder by lazy { EditAppealParams.Builder() }

    /**
     * Order numbers currently linked to the appeal, filled from the detail or from the selection
     * screen's result.
     */
    private var list: java.util.ArrayList<String> = arrayListOf()

    /**
     * Character limit for the description; the watcher and the counter both check against it.
     */
    private val MAX_EDIT_LEN = 100

    override fun getLayoutId(): Int {
        return R.layout.activity_appeal_edit_layout
    }

    /**
     * Overridden without calling super, so the system back press does not close the screen; only
     * the toolbar icon can leave, after confirmation.
     */
    override fun onBackPressed() {
    }

    override fun getBarTitle(): String {
        return "处置申诉"
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): () -> Unit = {
        DialogHelper.instance.showConfirmDialog(
            this,
            "确定要离开处置申诉页面吗？",
            "确定",
            "取消",
            {
                // Only the confirm button closes the screen; cancel does nothing.
                finish()
            },
            {
            }
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a passed-in detail, the data must be fetched, so the screen starts in new-appeal
        // mode.
        if (mPunishDetail == null){
            presenter?.getPunishDetail(mPunishId,type)
        }else{
            setPunishDetail(mPunishDetail)
        }
    }


    override fun initView() {
        // The filter allows one character over the limit, so the text watcher can see an overflow
        // of 101, show the warning toast and trim back to 100.
        findViewById<EditText>(R.id.appeal_describe).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_EDIT_LEN + 1))
        findViewById<GalleryCameraView>(R.id.upload_image).init("appeal_pic", "GALLERY_CAMERA", true, 6)
        // The callback ignores its arguments and rereads the full result list from the view each
        // time.
        findViewById<GalleryCameraView>(R.id.upload_image).setCallback { _, _, _ ->
            if (mPunishDetail !=null){
                mEditParamsBuilder.buildAppealPhoto(findViewById<GalleryCameraView>(R.id.upload_image).getResult() as ArrayList<String>)
            }else{
                mParamsBuilder.buildAppealPhoto(findViewById<GalleryCameraView>(R.id.upload_image).getResult() as ArrayList<String>)
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so the routed fields already hold the intent
        // values when the base class runs.
        AppRouter.getRouter().inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * 处置申诉原因
     */
    private fun showCaseSelected(selectedData: AppealCauseBean?) {
        // A null cause or a null name shows the placeholder text instead.
        findViewById<TextView>(R.id.select_cause).text = selectedData?.name?:"请选择"
        if (!TextUtils.isEmpty(selectedData?.name)){
            // The colour changes only when a name is present, so an empty choice keeps whatever
            // colour the view already has.
            findViewById<TextView>(R.id.select_cause).setTextColor(ContextCompat.getColor(this,R.color.black_222222))
        }
        // 根据是否拥有罚单详情，有表示上一次编辑
        if (mPunishDetail != null) {
            mEditParamsBuilder.buildAppealCause(selectedData)
        } else {
            mParamsBuilder.buildAppealCause(selectedData)
        }
    }


    override fun showMvpLoading() {
        showLoadingDialog()
    }

    override fun dismissMvpLoading() {
        dismissLoading()
    }

    /**
     * 关联行程相关逻辑
     */
    private fun showOrderSelected() {
        // With three entries in the list, the label shows a count of 3 selected orders; an empty
        // list shows the placeholder.
        findViewById<TextView>(R.id.select_order).text = if (list.isEmpty()) "请选择" else "已选择${list.size}个行程"
        val colorId = if (list.size > 0){
            R.color.black_222222
        }else{
            R.color.gary_C4C4C6
        }
        findViewById<TextView>(R.id.select_order).setTextColor(ContextCompat.getColor(this,colorId))
        // The builder always receives the list as it is now, so every later selection replaces the
        // earlier one.
        if (mPunishDetail !=null){
            mEditParamsBuilder.buildOrderNo(list)
        }else{
            mParamsBuilder.buildOrderNo(list)
        }
    }

    override fun setPunishDetail(detail: PunishDetail?) {
        // A null detail leaves the screen unchanged.
        detail?.run {
            if (punishState == -1) { //申诉过期，提醒弹窗
                presenter?.showOverdueDialog()
            }
            // A missing order list becomes an empty list, so showOrderSelected shows the
            // placeholder.
            list = if (appealOrderNoList != null) {
                (appealOrderNoList as ArrayList<String>?)!!
            } else arrayListOf()
            showOrderSelected()
            val detailContent: String? = appealContent
            if (!TextUtils.isEmpty(detailContent)) {
                findViewById<EditText>(R.id.appeal_describe).setText(detailContent)
                // Refreshes the counter right away, because the counter otherwise updates only
                // while the user types.
                showDescEditNum(detailContent?.length)
            }
            // Earlier photos are shown only in edit mode. The builder is given
            // originalAppealPhotoList rather than the displayed appealPhotoList, and an empty list
            // when that is null.
            if (mPunishDetail != null && appealPhotoList != null && appealPhotoList?.isNotEmpty() == true
            ) {
                findViewById<GalleryCameraView>(R.id.upload_image).setNewData(appealPhotoList)
                mEditParamsBuilder.buildAppealPhoto( if (originalAppealPhotoList != null) {
                    originalAppealPhotoList as java.util.ArrayList<kotlin.String>
                } else arrayListOf<kotlin.String>())
            }
            // Routes the stored cause through the same path as a user choice, so the label and the
            // builder update together.
            showCaseSelected(selectedData = AppealCauseBean(appealTypeId,appealTypeName))

            if (mPunishDetail != null) {
                // In edit mode the punish id comes from the intent and the appeal id falls back to
                // -1. A new appeal takes the id from the loaded detail instead.
                mEditParamsBuilder.buildPunishId(mPunishId)
                mEditParamsBuilder.buildAppealId(appealId?:-1)
            } else {
                mParamsBuilder.buildPunishId(id)
            }

            /** 罚单信息  */
            findViewById<AppealInfoView>(R.id.punish_detail).setNewData(this, false)
            // When getOrderList(false) has no entries, the linked-order row and its divider are
            // hidden, so no selection can be made.
            val orderList = getOrderList(false)
            // 设置关联行程
            if (orderList.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.select_order_root).visibility = View.GONE
                findViewById<View>(R.id.select_order_divider).visibility = View.GONE
            } else {
                // 选择关联行程
                findViewById<LinearLayout>(R.id.select_order_root).visibility = View.VISIBLE
                findViewById<View>(R.id.select_order_divider).visibility = View.VISIBLE
                // Opens the selection screen with the available orders and the current choice. Its
                // result comes back in onActivityResult under SELECT_ORDER_REQUEST_CODE.
                ViewClickHelper.setClickListener(findViewById<TextView>(R.id.select_order)) {
                    AppRouter.getRouter().build("/appeal/select")
                        .withStringArrayList("PARAMS_ORDER_LIST", getOrderList(false) as ArrayList<String>)
                        .withSerializable("ORDER_WITHDRAWN_MEMO",list)
                        .navigation(this@AppealEditDetailActivity, SELECT_ORDER_REQUEST_CODE)
                }
            }
        }

    }

    /**
     * 处置申诉的编辑
     */
    private fun showDescEditNum(len: Int?) {
        // Worked example: a length of 100 gives "100/100" and colours characters 0 to 3 (the
        // number before the slash), together with the error background. A length of 0 and lengths
        // from 1 to 99 get the normal background with different number colours.
        val length = len ?: 0
        val countStr = "$length/$MAX_EDIT_LEN"
        val spannable = SpannableString(countStr)
        when {
            length == MAX_EDIT_LEN -> {
                findViewById<LinearLayout>(R.id.reportEditDescContainer)
                    .setBackgroundResource(R.drawable.shape_appeal_edit_error)
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF3B30")),
                    0,
                    countStr.indexOf("/"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            length == 0 -> {
                findViewById<LinearLayout>(R.id.reportEditDescContainer)
                    .setBackgroundResource(R.drawable.shape_appeal_edit_normal)
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#999999")),
                    0,
                    countStr.indexOf("/"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            else -> {
                findViewById<LinearLayout>(R.id.reportEditDescContainer)
                    .setBackgroundResource(R.drawable.shape_appeal_edit_normal)
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#222222")),
                    0,
                    countStr.indexOf("/"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        findViewById<TextView>(R.id.appeal_describe_count).text = spannable
    }

    override fun registerListener() {
        findViewById<EditText>(R.id.appeal_describe).addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The filter lets the text reach at most 101 characters, so the branch below runs
                // only for exactly one extra character.
                val editEnd = s?.length?:0
                if (editEnd > MAX_EDIT_LEN) {
                    // When the cursor is inside the text, the character just before it is removed.
                    // For example, with 101 characters and the cursor at 50, index 49 is dropped
                    // and the cursor moves to 49.
                    if (findViewById<EditText>(R.id.appeal_describe).selectionStart < MAX_EDIT_LEN + 1) {
                        val selEndIndex = findViewById<EditText>(R.id.appeal_describe).selectionStart
                        val delStr = s!!.subSequence(0, selEndIndex - 1).toString() +
                            s.subSequence(selEndIndex, s.length).toString()
                        findViewById<EditText>(R.id.appeal_describe).setText(delStr)
                        findViewById<EditText>(R.id.appeal_describe).setSelection(selEndIndex - 1)
                    } else {
                        // When the cursor is at the end, the text is cut to the first 100
                        // characters and the cursor is placed after them.
                        findViewById<EditText>(R.id.appeal_describe).setText(
                            s!!.subSequence(
                                0,
                                MAX_EDIT_LEN
                            ).toString()
                        )
                        findViewById<EditText>(R.id.appeal_describe).setSelection(MAX_EDIT_LEN)
                    }
                    // The setText calls above run this watcher again with 100 characters, and that
                    // pass updates the counter.
                    ViewClickHelper.showToast(this@AppealEditDetailActivity, "不可超过规定字数")
                } else {
                    showDescEditNum(editEnd)
                }

            }
        })
        // The chosen cause returns through onActivityResult under SELECT_CAUSE_REQUEST_CODE.
        ViewClickHelper.setClickListener(findViewById<TextView>(R.id.select_cause)){
            AppRouter.getRouter().build("/appeal/cause")
                .navigation(this,SELECT_CAUSE_REQUEST_CODE)
        }
        ViewClickHelper.setClickListener(findViewById<TextView>(R.id.commit_btn)){
            if (mPunishDetail !=null){
                // The trimmed text is written into the builder only at commit time, not on each
                // keystroke.
                mEditParamsBuilder.buildAppealContent(findViewById<EditText>(R.id.appeal_describe).text.toString().trim())
                val editBody = mEditParamsBuilder.build()
                // When build returns null, nothing is sent.
                editBody?.run {
                    // In edit mode, an appealState of 4 goes through uploadAppeal; any other state
                    // calls editAppeal.
                    if (mPunishDetail?.appealState == 4){
                        presenter?.uploadAppeal(this,mPunishDetail,type)
                    }else{
                        presenter?.editAppeal(this,mPunishDetail)
                    }
                }
            }else{
                mParamsBuilder.buildAppealContent(findViewById<EditText>(R.id.appeal_describe).text.toString().trim())
                val requestBody = mParamsBuilder.build()
                requestBody?.run {
                    // A new appeal always uploads and passes a null detail.
                    presenter?.uploadAppeal(this,mPunishDetail,type)
                }

            }
        }

    }

    override fun softInputClickOutsideAutoDismiss(): Boolean {
        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed sub-screens leave the current selections untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when(requestCode){
            SELECT_CAUSE_REQUEST_CODE ->{
                data?.run {
                    // Results without the expected extra are ignored.
                    if (hasExtra("appeal_cause")){
                        val selectedData = getParcelableExtra<AppealCauseBean>("appeal_cause")
                        showCaseSelected(selectedData)
                    }
                }
            }
            SELECT_ORDER_REQUEST_CODE -> {
                data?.run {
                    if (hasExtra("ORDER_WITHDRAWN_MEMO")) {
                        // The returned list replaces the current one, and showOrderSelected pushes
                        // it to the active builder.
                        val od = getSerializableExtra("ORDER_WITHDRAWN_MEMO") as ArrayList<String>
                        list = od
                        showOrderSelected()
                    }
                }
            }
        }
    }

}
