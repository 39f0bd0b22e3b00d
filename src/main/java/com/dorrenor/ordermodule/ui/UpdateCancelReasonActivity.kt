/*
 * Screen where the user picks a reason for cancelling an order and submits it. initData reads the
 * order id from the intent and asks the presenter to load reasons, which come back through
 * showCancelReasons into the adapter. Tapping a row moves the checked flag to that item and shows
 * the free-text footer only for type 1 reasons. Submit checks the choice and text, then calls
 * cancelOrder; onCancelFinished posts two EventBus events and returns to the main activity, while
 * back presses are ignored.
 */
package com.dorrenor.ordermodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.module.basecommon.base.BaseMvpKoinActivity
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.event.MessageEvent
import com.torsavio.module.basecommon.extens.dp2px
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.contract.CancelReasonView
import com.dorrenor.ordermodule.presenter.UpdateCancelReasonPresenter
import com.bralevex.arch.mvp.PresenterFactory
import com.bralevex.library.CancelReason
import com.bralevex.library.CancelReasonAdapter
import com.bralevex.library.ItemClickListener
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.onClick
import com.bralevex.library.showToast
import com.bralevex.library.util.app.ActivityLifecycleManager
import kotlinx.android.synthetic.main.activity_update_cancel_reason.*
import org.greenrobot.eventbus.EventBus

class UpdateCancelReasonActivity : BaseMvpKoinActivity<CancelReasonView, UpdateCancelReasonPresenter>(),
    CancelReasonView {

    companion object {
        /**
         * A null or empty orderId starts nothing; the id travels under the "order_id" extra, which
         * initData reads back with the same key.
         */
        fun start(activity: Activity?, orderId: String?) {
            if (TextUtils.isEmpty(orderId)) {
                return
            }
            val intent = Intent(activity, UpdateCancelReasonActivity::class.java)
            intent.putExtra("order_id", orderId)

            activity?.startActivity(intent)
        }
    }


    /**
     * Read from the "order_id" extra in initData and passed to cancelOrder on submit.
     */
    private var orderId: String? = null

    private var cancelReasonAdapter: CancelReasonAdapter? = null
    /**
     * The reason currently checked, or null before any tap; the click handler unchecks the old one
     * before checking the new one, so choosing another row always clears the previous row's flag.
     */
    private var selectedReason: CancelReason? = null

    /**
     * Free-text input inflated in initView and added as the adapter's footer; it becomes visible
     * when a type 1 reason is tapped and is hidden for any other type.
     */
    private lateinit var mReasonView: EditText

    /**
     * mvp
     * */
    override fun providePresenterFactory(): PresenterFactory<CancelReasonView, UpdateCancelReasonPresenter> {
        // The factory returns the same lazily built presenter that the rest of the activity uses,
        // so each activity instance has a single presenter.
        return object : PresenterFactory<CancelReasonView, UpdateCancelReasonPresenter>() {
            override fun createPresenter(): UpdateCancelReasonPresenter {
                return requirePresenter()
            }
        }
    }

    /**
     * Built on first access from this view and lxApi; initData, submit, onDestroy and the factory
     * all share this instance.
     */
    private val presenterLazy = lazy {
        UpdateCancelReasonPresenter(this, lxApi)
    }

    private fun requirePresenter(): UpdateCancelReasonPresenter {
        return presenterLazy.value
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_cancel_reason
    }

    override fun getBarTitle(): String {
        return getString(R.string.str_title_select_cancel_reason)
    }

    override fun getNavigationIcon(): Int? {
        return -1
    }

    override fun getNavigationListener(): () -> Unit = {

    }

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun initView() {

        cancelReasonAdapter = CancelReasonAdapter()
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.adapter = cancelReasonAdapter

        cancelReasonAdapter?.setOnItemClickListener(object : ItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // 切换选中
                selectedReason?.checked = false
                val item = adapter.getItem(position) as CancelReason
                // Type 1 is the reason that needs typed text: show the input and scroll to
                // position itemCount, the end of the list where the footer sits.
                if (item.type == 1){
                    mReasonView.visibility = View.VISIBLE
                    // 跳转到最后一个
                    mRecyclerView.smoothScrollToPosition(cancelReasonAdapter!!.itemCount)
                }else{
                    mReasonView.visibility = View.GONE
                }
                selectedReason = item
                selectedReason?.checked = true
                // The whole list is rebound so both the old and the new row redraw their checked
                // state.
                cancelReasonAdapter?.notifyDataSetChanged()
            }

        })

        // 输入原因
        mReasonView = View.inflate(applicationContext, R.layout.layout_cancel_reason_input, null) as EditText
        // Width matches the parent and height wraps the content; the margins are set here because
        // the footer is a separate view and not one of the reason rows.
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = dp2px(10f)
        layoutParams.rightMargin = dp2px(20f)
        layoutParams.topMargin = dp2px(5f)
        mReasonView.layoutParams = layoutParams
        // The footer is attached before any data arrives; showCancelReasons later replaces only
        // the item data.
        cancelReasonAdapter?.addFooterView(mReasonView)
    }

    override fun registerListener() {

        mSubmitBtn.onClick{

            // Nothing selected yet: show a prompt and stay on the screen.
            if (selectedReason == null){
                showToast(this@UpdateCancelReasonActivity,getString(R.string.str_select_cancel_reason))
                return@onClick
            }

            // The submitted text depends on the type: type 1 uses the trimmed input, which must be
            // non-empty and at least 5 characters ("late" is rejected, "too late" passes), type 0
            // uses the preset reasonText, and any other type sends an empty string.
            val reason = when(selectedReason?.type){
                1 -> {
                    val str = mReasonView.text.toString().trim()
                    if (TextUtils.isEmpty(str)){
                        showToast(this@UpdateCancelReasonActivity,getString(R.string.str_input_cancel_reason))
                        return@onClick
                    }
                    if (str.length < 5){
                        showToast(this@UpdateCancelReasonActivity,getString(R.string.str_cancel_reason_words_limit_less))
                        return@onClick
                    }
                    str
                }
                0 -> {
                    selectedReason?.reasonText
                }
                else -> {
                    ""
                }
            }
            // 提交
            val presenter = requirePresenter()
            // orderId is asserted non-null here; its value comes from initData.
            presenter.cancelOrder(orderId!!,reason)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {


        // Asks ActivityLifecycleManager to clear its stack except for the entries named in this
        // list.
        ActivityLifecycleManager.clearStackExceptStr(
            listOf("UpdateCancelReasonActivity",
                "MainActivity")
        )

        val intent = intent
        orderId = intent?.getStringExtra("order_id")
        // A missing id closes the screen, since every submit needs one.
        if (TextUtils.isEmpty(orderId)){
            finish()
        }


        // The presenter delivers the loaded list back through showCancelReasons.
        requirePresenter().loadCancelReasons()

    }


    override fun statusBarGradient(): Int {
        return R.drawable.shape_bg_titlebar
    }

    override fun onCancelFinished() {
        // View callback for a finished cancellation: both events are posted to EventBus
        // subscribers, then JumpUtil opens the main activity.
        EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START_DIRECTLY))
        EventBus.getDefault().post(MessageEvent())
        JumpUtil.gotoMainActivity()
    }

    override fun showCancelReasons(list: ArrayList<CancelReason>) {
        // setNewInstance puts the given list in as the adapter's data, and the footer input stays
        // attached.
        cancelReasonAdapter?.setNewInstance(list)
    }


    /**
     * super is not called, so the system back action is ignored and the screen stays open.
     */
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        // The view is detached before super.onDestroy; if no presenter was built yet,
        // requirePresenter creates one just for this call.
        requirePresenter().detachView()
        super.onDestroy()
    }
}
