/*
 * Shows the status of the user's profile-data review, in one of three result panels. A result
 * comes either from the "AUDIT_RESULT" intent extra through dealIntent, or, when that extra is
 * absent, from a presenter request made on each onResume. showAuditResult clears the container and
 * picks a panel by status code; each panel fills its own views and click handlers. The companion's
 * showing flag is set in onResume and cleared in onDestroy or by the edit buttons. start checks it
 * so the screen is not launched again while it is already up.
 */
package com.dorrenor.module.personmodule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.extens.callSupportPhone
import com.dorrenor.module.personmodule.presenter.UserDataAuditPresenter
import com.dorrenor.widget.progress.step.StepInfo
import com.dorrenor.widget.progress.step.StepStatus
import com.dorrenor.widget.progress.step.StepTrackingView
import com.dorrenor.widget.scroll.MaxHeightScrollScrollView
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.click
import kotlinx.android.synthetic.main.activity_user_data_audit_status.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/person/user")
class UserDataAuditStatusActivity : BaseKoinActivity() {
    companion object {
        /**
         * Both null and false mean "not showing"; only true blocks start.
         */
        private var showing: Boolean? = false
        /**
         * Does nothing while an instance has been resumed and not yet destroyed or released by an
         * edit button. The result is passed as a parcelable extra.
         */
        fun start(context: Context, result: UserInfoAudit?) {
            if (showing == null || showing == false) {
                val intent = Intent(context, UserDataAuditStatusActivity::class.java)
                intent.putExtra("AUDIT_RESULT", result)
                context.startActivity(intent)
            }
        }
    }

    /**
     * One row for StepTrackingView, with the time string as its subtitle. Equality and hashCode
     * cover all three fields, and a null time hashes as 0.
     */
    class StepProgressData(
        private var title: String,
        private val time: String?,
        private var status: StepStatus
    ) : StepInfo {
        override fun getStatus(): StepStatus = status
        override fun getTitle(): String = title
        override fun getSubtitle(): String? = time

        override fun equals(other: Any?): Boolean =
            if (this === other) true
            else other is StepProgressData
                    && title == other.title
                    && time == other.time
                    && status == other.status

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + (time?.hashCode() ?: 0)
            result = 31 * result + status.hashCode()
            return result
        }

        override fun toString(): String = "TestStepProgressData(title=$title, time=$time, status=$status)"
    }

    /**
     * Lazy, so the presenter is built only on the first onResume that has no "AUDIT_RESULT" extra.
     */
    private val presenter: UserDataAuditPresenter by lazy { UserDataAuditPresenter(this, lxApi) }
    override fun getLayoutId(): Int = R.layout.activity_user_data_audit_status
    override fun getBarTitle(): String = getString(R.string.str_user_data)
    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back
    override fun getNavigationListener(): () -> Unit = { onBackPressed() }
    override fun registerListener() {
        tv_support.click { callSupportPhone() }
    }

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting the flag to null after false still counts as "not showing" in start.
        showing = false
        showing = null
    }

    override fun onResume() {
        super.onResume()
        showing = true
        // With an extra present, nothing is loaded here. Without one, the presenter is asked again
        // on every resume.
        intent.getParcelableExtra<UserInfoAudit?>("AUDIT_RESULT") ?: presenter.loadAuditStatus()
    }

    override fun dealIntent(intent: Intent) {
        super.dealIntent(intent)
        // A missing extra yields null, which showAuditResult ignores.
        this.showAuditResult(intent.getParcelableExtra("AUDIT_RESULT"))
    }

    /**
     * Null leaves the current panel in place.
     */
    fun showAuditResult(result: UserInfoAudit?) {
        if (result == null) return
        // Clearing first stops panels from stacking when results arrive more than once. Any status
        // other than 1 to 4 leaves the container empty.
        status_info.removeAllViews()
        when (result.status) {
            // Status 1 closes the screen without showing anything.
            1 -> finish()
            2 -> showUnderwayState(result)

            3 -> showSuccessState(result)
            4 -> showFailedState(result)
        }
    }

    private fun showSuccessState(result: UserInfoAudit) {
        status_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_audit_success))
        status_hint.text = getString(R.string.profile_complete)
        View.inflate(this, R.layout.item_user_data_audit_success, null).apply successView@{
            // Releases the showing flag before finishing and posts the result on the EventBus.
            this@successView.findViewById<TextView>(R.id.edit_info).click {
                showing = false
                EventBus.getDefault().post(result)
                finish()
            }
            // Opens AccountActivity on top of this screen without finishing it.
            this@successView.findViewById<TextView>(R.id.check_info).click {
                startActivity(Intent(this@UserDataAuditStatusActivity, AccountActivity::class.java))
            }
        }.let { status_info.addView(it) }
    }

    private fun showUnderwayState(result: UserInfoAudit) {
        status_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_audit_underway))
        status_hint.text = getString(R.string.profile_review)
        // Three fixed steps: submitted at result.createDate, in review with the estimated date,
        // and a final step with an empty subtitle.
        arrayListOf<StepInfo>(
            StepProgressData("发起资料完善申请", result.createDate, StepStatus.SELECTED),
            StepProgressData("审核处理中", "预计${result.estimateAuditDate}前审核完成", StepStatus.UNDERWAY),
            StepProgressData("审核通过/驳回", "", StepStatus.NORMAL)
        ).let { steps ->
            View.inflate(this, R.layout.item_user_data_audit_underway, null).apply underwayView@{
                this@underwayView.findViewById<StepTrackingView>(R.id.step_view).setStep(steps)
                // Posts the result, jumps to the main screen and finishes. The flag is left for
                // onDestroy to clear.
                this@underwayView.findViewById<TextView>(R.id.go_back_home).click {
                    EventBus.getDefault().post(result)
                    JumpUtil.gotoMainActivity(this@UserDataAuditStatusActivity)
                    finish()
                }
            }
        }.let { status_info.addView(it) }
    }

    private fun showFailedState(result: UserInfoAudit) {
        status_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_audit_failed))
        status_hint.text = getString(R.string.profile_completion)
        View.inflate(this, R.layout.item_user_data_audit_failed, null).apply {
            // The height change is posted so it runs after the scroll view is attached. It sets
            // the root frame to a fixed height equal to the scroll view's getMaxHeight(), with
            // full width.
            findViewById<TextView>(R.id.failed_reason).let { textView ->
                findViewById<MaxHeightScrollScrollView>(R.id.scroll_view).let { scrollScrollView ->
                    findViewById<FrameLayout>(R.id.scroll_view_root).let { fl_root ->
                        scrollScrollView.post {
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .apply { this.height = scrollScrollView.getMaxHeight() }
                                .let {
                                    fl_root.layoutParams = it
                                }
                        }
                        // Same exit as the success panel: release the flag, post the result, then
                        // finish.
                        findViewById<TextView>(R.id.edit_failed_info).click {
                            showing = false
                            EventBus.getDefault().post(result)
                            finish()
                        }
                        // Text is set at once; only the height change is deferred.
                        textView.text = result.unvalid
                    }
                }
            }
        }.let { status_info.addView(it) }
    }
}
