/*
 * Runs a health-declaration form: it loads which fields are required, prefills them from the
 * previous report, keeps the commit button enabled only while every visible field has a value, and
 * submits the collected values through the presenter. Control starts in initView, which either
 * marks the face photo as required (when again is true) or requests the rule set.
 * checkHealthRuleSuccess applies the rules to each item view, fills customCovid1..3 and only then
 * requests the previous report, whose values queryBeforeDetailSuccess writes back into the views.
 * Every CovidReportEvent received over EventBus recomputes the button state. A commit first
 * validates the temperature and then gathers all view results into one startRequest call. Face
 * photos are checked one at a time, and each is removed again unless the check returns status 2.
 */
package com.bralevex.library.covid

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.AppRouter
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.event.NoticeDriveEvent
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.covid.config.CovidReportCheckStatus
import com.bralevex.library.covid.contract.CovidReportEditContract
import com.bralevex.library.covid.entity.CovidReportCheckFaceBean
import com.bralevex.library.covid.entity.CovidReportEditRequestBean
import com.bralevex.library.covid.entity.CovidReportEditResponseBean
import com.bralevex.library.covid.entity.HealthReportRuleBean
import com.bralevex.library.covid.event.CovidReportEvent
import com.bralevex.library.covid.presenter.CovidReportEditPresenter
import com.bralevex.library.covid.utils.CovidReportUtil
import com.bralevex.library.covid.view.CovidReportCameraItemView
import com.bralevex.library.covid.view.CovidReportCheckItemView
import com.bralevex.library.covid.view.CovidReportEditItemView
import com.bralevex.library.covid.view.CovidReportSelectItemView
import com.bralevex.library.covid.view.regionPicker.Initializer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/covid/edit")
class CovidReportEdit : BaseBarActivity(), CovidReportEditContract.View {
    /**
     * Filled by the generated injector from EXTRA_AGAIN. When true, the screen skips loading rules
     * and previous data, submits a null report type, and returns to the main screen after success.
     */
    @JvmField
    @Autowired(name = "EXTRA_AGAIN")
    var again = false

    /**
     * Holders for up to three server-defined custom rules, filled by list position in
     * checkHealthRuleSuccess. showImage compares their ruleField and fill with the previous
     * report, and on commit each gets its ruleValue from the matching custom_covid_N view.
     */
    var customCovid1 = CovidReportEditRequestBean.CustomRules()
    var customCovid2 = CovidReportEditRequestBean.CustomRules()
    var customCovid3 = CovidReportEditRequestBean.CustomRules()
    /**
     * Passed to startRequest unless again is true. The value "1" also makes
     * queryBeforeDetailSuccess prefill temperature, health code, health code status, visit code
     * and disinfection video.
     */
    @JvmField
    @Autowired(name = "EXTRA_REPORT_TYPE")
    var reportType: String? = "0"
    /**
     * Written only by checkCommitContent and read by the commit handler right after that call. It
     * holds the typed text when the temperature item is visible and null otherwise.
     */
    private var temperature: String? = null
    /**
     * Created on first use, which is either the rule request in initView or a later callback such
     * as a click or photo check.
     */
    private val mPresenter: CovidReportEditPresenter by lazy {
        CovidReportEditPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.covid_report_edit
    }

    override fun initData(savedInstanceState: Bundle?) {
        Initializer.init(this)
    }

    override fun initView() {
        // The decimal number keyboard allows values such as 36.5, while checkCommitContent still
        // enforces the numeric range.
        findViewById<CovidReportEditItemView>(R.id.covidReportEditTemperature).getEdit().inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // A repeat report only needs the face photo, so the rule and previous-report requests are
        // not started in this branch.
        if (again) {
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditPhoto).setStatus(1)
        } else {
            // The dialog stays up through the whole rule-then-detail chain. checkHealthRuleSuccess
            // does not dismiss it; queryBeforeDetailSuccess, queryBeforeDetailError or
            // checkHealthRuleError do.
            showLoadingDialog()
            mPresenter.startCheckHealthRuleRequest()
            findViewById<CovidReportEditItemView>(R.id.covidReportEditTemperature).setStatus(1)
        }
        // After a new document image is reported, the document date is reset to empty, so
        // onCovidReportEvent treats it as missing while it is visible.
        findViewById<CovidReportCameraItemView>(R.id.covidReportEditDocument).setOnReportImgLisstenrt(object :
            CovidReportCameraItemView.OnReportImage {
            override fun onReport() {
                findViewById<CovidReportSelectItemView>(R.id.covidReportEditDocumentDate).setData("")
            }
        })
    }

    override fun registerListener() {
        findViewById<TextView>(R.id.covidReportEditCommit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This guard matches the enabled state that onCovidReportEvent keeps, so a commit
                // only proceeds after the last recomputation found every visible field filled.
                if (!findViewById<TextView>(R.id.covidReportEditCommit).isEnabled) {
                    return
                }
                // This call must run before startRequest below, because it also sets the
                // temperature field that is passed as the second argument. A true result means the
                // value was rejected and a toast has been shown.
                if (checkCommitContent()) {
                    return
                }
                // A repeat report sends no report type. A first report sends reportType as
                // injected, which may be null if the extra was absent.
                val type = if (again) null else reportType
                showLoadingDialog()
                // Only custom rules whose view returned a non-empty value are sent. For example,
                // if only custom_covid_2 has a picture, the list holds customCovid2 alone. The
                // ruleName, ruleDesc, ruleField and fill copied earlier go along with the new
                // ruleValue.
                val list: MutableList<CovidReportEditRequestBean.CustomRules>? =
                    ArrayList<CovidReportEditRequestBean.CustomRules>()
                customCovid1.ruleValue =
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_1).getSingleResult()
                if (!customCovid1.ruleValue.isNullOrEmpty()) {
                    list!!.add(customCovid1)
                }
                customCovid2.ruleValue =
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_2).getSingleResult()
                if (!customCovid2.ruleValue.isNullOrEmpty()) {
                    list!!.add(customCovid2)
                }
                customCovid3.ruleValue =
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_3).getSingleResult()
                if (!customCovid3.ruleValue.isNullOrEmpty()) {
                    list!!.add(customCovid3)
                }
                // The arguments are positional and must stay in the order of the presenter's
                // startRequest parameters. Both dates are converted by transferString2Date, and
                // the address item supplies its display result and its getPCD value separately.
                mPresenter.startRequest(
                    findViewById<CovidReportCameraItemView>(R.id.covidReportEditPhoto).getSingleResult(), //人脸
                    temperature,
                    findViewById<CovidReportSelectItemView>(R.id.covidReportEditAddress).getResult(), //街道社区
                    findViewById<CovidReportEditItemView>(R.id.covidReportEditAddressDetail).getResult(),//楼号详细地址
                    findViewById<CovidReportCameraItemView>(R.id.covidReportEditVideo).getSingleResult(),//消毒
                    findViewById<CovidReportCameraItemView>(R.id.covidReportEditHealthCode).getSingleResult(),
                    findViewById<CovidReportSelectItemView>(R.id.covidReportEditHealthCodeStatus).getResult(),
                    CovidReportUtil.transferString2Date(
                        findViewById<CovidReportSelectItemView>(R.id.covidReportEditDocumentDate).getResult()
                    ),
                    findViewById<CovidReportCameraItemView>(R.id.covidReportEditDocument).getSingleResult(),
                    CovidReportUtil.transferString2Date(
                        findViewById<CovidReportSelectItemView>(R.id.covidReportEditVaccineDate).getResult()
                    ),
                    findViewById<CovidReportCameraItemView>(R.id.covidReportEditthermometry).getSingleResult(),
                    findViewById<CovidReportCameraItemView>(R.id.covidReportEditVaccine).getSingleResult(),
                    findViewById<CovidReportCameraItemView>(R.id.covidReportEditCode).getSingleResult(),
                    findViewById<CovidReportCheckItemView>(R.id.covidReportEditCheck).getResult(),
                    type,
                    findViewById<CovidReportSelectItemView>(R.id.covidReportEditAddress).getPCD(),
                    list
                )
            }
        })
        // Each new face picture is sent for checking together with its file path and adapter
        // position. The check callbacks use these two values to remove exactly that picture if it
        // fails.
        findViewById<CovidReportCameraItemView>(R.id.covidReportEditPhoto).setListener { filePath, adapterPosition ->
            mPresenter.startCheckFaceRequest(
                filePath,
                adapterPosition,
                findViewById<CovidReportCameraItemView>(
                    R.id.covidReportEditPhoto
                ).getSingleResult()
            )
        }//检测人脸

    }


    /**
     * Returns true to block the commit. A blank, non-numeric or null entry makes toFloat throw;
     * the exception is swallowed, the value stays 0, and 0 is below 35, so such input is rejected.
     * "36.5" passes, "46" is rejected, and the bounds 35 and 45 themselves pass.
     */
    private fun checkCommitContent(): Boolean {

        if (findViewById<CovidReportEditItemView>(R.id.covidReportEditTemperature).isVisible()) {
            temperature = findViewById<CovidReportEditItemView>(R.id.covidReportEditTemperature).getResult()
            var temperatureFloat = 0F
            try {
                temperatureFloat = temperature!!.toFloat();
            } catch (e: java.lang.Exception) {
            }
            if (temperatureFloat < 35 || temperatureFloat > 45) {
                //体温异常
                ViewClickHelper.showToast(this, "您的体温异常，今日无法出车，请再次确认")
                return true
            }
        } else {
            // With the temperature item hidden, no temperature is sent, so a value from an earlier
            // visible state is not reused.
            temperature = null
        }
        return false
    }

    /**
     * Fields are checked in a fixed order. The first visible item without a value turns the commit
     * button off and grey, and only when none matches is it turned on again. Items whose
     * isVisible() is false never block the commit.
     */
    @Subscribe
    public fun onCovidReportEvent(event: CovidReportEvent) {
        if (findViewById<CovidReportEditItemView>(R.id.covidReportEditTemperature).isVisible()
            && findViewById<CovidReportEditItemView>(R.id.covidReportEditTemperature).getResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditPhoto).isVisible()
            && findViewById<CovidReportCameraItemView>(R.id.covidReportEditPhoto).getSingleResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditHealthCode).isVisible()
            && findViewById<CovidReportCameraItemView>(R.id.covidReportEditHealthCode).getSingleResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportSelectItemView>(R.id.covidReportEditHealthCodeStatus).isVisible()
            && findViewById<CovidReportSelectItemView>(R.id.covidReportEditHealthCodeStatus).getResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditCode).isVisible()
            && findViewById<CovidReportCameraItemView>(R.id.covidReportEditCode).getSingleResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditDocument).isVisible()
            && findViewById<CovidReportCameraItemView>(R.id.covidReportEditDocument).getSingleResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportSelectItemView>(R.id.covidReportEditDocumentDate).isVisible()
            && findViewById<CovidReportSelectItemView>(R.id.covidReportEditDocumentDate).getResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditthermometry).isVisible()
            && findViewById<CovidReportCameraItemView>(R.id.covidReportEditthermometry).getSingleResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditVaccine).isVisible()
            && findViewById<CovidReportCameraItemView>(R.id.covidReportEditVaccine).getSingleResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportSelectItemView>(R.id.covidReportEditVaccineDate).isVisible()
            && findViewById<CovidReportSelectItemView>(R.id.covidReportEditVaccineDate).getResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditVideo).isVisible()
            && findViewById<CovidReportCameraItemView>(R.id.covidReportEditVideo).getSingleResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportSelectItemView>(R.id.covidReportEditAddress).isVisible()
            && findViewById<CovidReportSelectItemView>(R.id.covidReportEditAddress).getResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportEditItemView>(R.id.covidReportEditAddressDetail).isVisible()
            && findViewById<CovidReportEditItemView>(R.id.covidReportEditAddressDetail).getResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCheckItemView>(R.id.covidReportEditCheck).isVisible()
            && (CovidReportCheckStatus.isDriverFamilySymptomEmpty(findViewById<CovidReportCheckItemView>(R.id.covidReportEditCheck).getResult()) || !event.show)
        ) {
            // This branch is reached when the check item is visible and either
            // CovidReportCheckStatus reports its result as empty or the event's show flag is
            // false, so the flag alone can block the commit.
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCameraItemView>(R.id.custom_covid_1).isVisible()
            && findViewById<CovidReportCameraItemView>(R.id.custom_covid_1).getSingleResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCameraItemView>(R.id.custom_covid_2).isVisible()
            && findViewById<CovidReportCameraItemView>(R.id.custom_covid_2).getSingleResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else if (findViewById<CovidReportCameraItemView>(R.id.custom_covid_3).isVisible()
            && findViewById<CovidReportCameraItemView>(R.id.custom_covid_3).getSingleResult().isNullOrEmpty()
        ) {
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(false)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit_gray)
        } else {
            // Reached only when every visible item, including the custom rules, has a value and
            // the check item passed.
            findViewById<TextView>(R.id.covidReportEditCommit).setEnabled(true)
            findViewById<TextView>(R.id.covidReportEditCommit).setBackgroundResource(R.drawable.shape_covid_report_edit_commit)
        }
    }

    /**
     * Injection runs before super.onCreate, so again and reportType already hold the intent values
     * when the base class lifecycle starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Pairs with the register in onCreate, so the activity stops receiving CovidReportEvent once
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called at the end of the rule-then-detail chain. A null detail only dismisses the dialog.
     * Otherwise, fields common to all report types are prefilled, and the extra group is prefilled
     * only for reportType "1".
     */
    override fun queryBeforeDetailSuccess(beforeDetail: CovidReportEditRequestBean?) {
        dismissLoading()
        if (beforeDetail != null) {
            if (reportType == "1") {
                findViewById<CovidReportEditItemView>(R.id.covidReportEditTemperature).setData(beforeDetail.temperature)
                findViewById<CovidReportCameraItemView>(R.id.covidReportEditHealthCode).setImage(beforeDetail.healthCode)
                findViewById<CovidReportSelectItemView>(R.id.covidReportEditHealthCodeStatus).setData(beforeDetail.healthCodeStatus)
                findViewById<CovidReportCameraItemView>(R.id.covidReportEditCode).setImage(beforeDetail.visitRegisterCode)
                findViewById<CovidReportCameraItemView>(R.id.covidReportEditVideo).setVideo(beforeDetail.disinfectionVideo)
            }
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditDocument).setImage(beforeDetail.nucleicAcidReport)
            findViewById<CovidReportSelectItemView>(R.id.covidReportEditDocumentDate).setData(
                CovidReportUtil.transferString2Date2(beforeDetail.nucleicAcidDate)
            )
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditVaccine).setImage(beforeDetail.vaccinationReport)
            findViewById<CovidReportSelectItemView>(R.id.covidReportEditVaccineDate).setData(
                CovidReportUtil.transferString2Date2(beforeDetail.vaccinationDate)
            )
            findViewById<CovidReportSelectItemView>(R.id.covidReportEditAddress).setData(beforeDetail.contactAddress)
            findViewById<CovidReportSelectItemView>(R.id.covidReportEditAddress).setPCD(
                beforeDetail.province,
                beforeDetail.city,
                beforeDetail.area,
                beforeDetail.street
            )
            findViewById<CovidReportEditItemView>(R.id.covidReportEditAddressDetail).setData(beforeDetail.detailedAddress)
            findViewById<CovidReportCheckItemView>(R.id.covidReportEditCheck).setData(beforeDetail.newDriverFamilySymptom)
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditthermometry).setImage(beforeDetail.thermometerPhotoUrl)

            val customRules = beforeDetail.customRules
            if (customRules != null) {
                // Each previous custom rule is offered to all three slots, and showImage fills
                // only a slot whose ruleField matches. For example, a previous rule with field x
                // fills custom_covid_2 when customCovid2.ruleField is x and its fill is 1.
                for (rules in customRules) {
                    showImage(findViewById<CovidReportCameraItemView>(R.id.custom_covid_1), rules, customCovid1)
                    showImage(findViewById<CovidReportCameraItemView>(R.id.custom_covid_2), rules, customCovid2)
                    showImage(findViewById<CovidReportCameraItemView>(R.id.custom_covid_3), rules, customCovid3)
                }
            }
        }
    }

    // Shows the previously reported image when the rule fields match and the rule is marked to be filled in
    private fun showImage(
        customCovid: CovidReportCameraItemView,
        rules: CovidReportEditRequestBean.CustomRules,
        custoomCovid: CovidReportEditRequestBean.CustomRules
    ) {
        // The slots' ruleField values are copied in checkHealthRuleSuccess, which runs before this
        // detail request, so matching depends on that order.
        if (custoomCovid.ruleField == rules.ruleField) {
            // The decision uses the slot's own fill from the rule set, not the fill of the
            // previous report's entry.
            if (custoomCovid.fill != null && custoomCovid.fill!!.toInt() == 1) {
                customCovid.setImage(rules.ruleValue)
            }
        }
    }

    /**
     * Ends the loading dialog; a toast is shown only when the presenter supplied a message.
     */
    override fun queryBeforeDetailError(msg: String?) {
        dismissLoading()
        if (msg != null) {
            ViewClickHelper.showToast(this, msg)
        }
    }

    /**
     * A repeat report posts NoticeDriveEvent and goes to the main screen. A first report opens
     * /covid/result, passing the new id under EXTRA_DATA when the response has one.
     */
    override fun editReportSuccess(success: CovidReportEditResponseBean?) {
        dismissLoading()
        ViewClickHelper.showToast(this, "提交成功")
        if (again) {
            EventBus.getDefault().post(NoticeDriveEvent())
            JumpUtil.gotoMainActivity(this)
        } else {
            if (success != null && success.id != null) {
                JumpUtil.gotoPath("/covid/result", context = this, params = mapOf("EXTRA_DATA" to success.id))
            } else {
                JumpUtil.gotoPath("/covid/result", context = this)
            }
        }
    }

    override fun editReportError(code: Int?, msg: String?) {
        dismissLoading()
        // This code gives no toast and instead reloads the rules, which chains into loading the
        // previous report again and rewrites the prefilled values.
        if (code != null && code == 102009) {
            showLoadingDialog()
            mPresenter.startCheckHealthRuleRequest()
        } else {
            if (msg != null) {
                ViewClickHelper.showToast(this, msg)
            }
        }
    }

    /**
     * A null result only ends the loading dialog. Any status other than 2 removes the picture at
     * that position and shows a message picked by status, and statuses outside 0 to 3 get the last
     * message.
     */
    override fun checkFaceSuccess(
        filePath: String,
        adapterPosition: Int,
        success: CovidReportCheckFaceBean?
    ) {
        dismissLoading()
        if (success == null) {
            return
        }

        if (success.status != 2) {
            if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditPhoto) != null) findViewById<CovidReportCameraItemView>(
                R.id.covidReportEditPhoto
            ).resetImgAdapter(adapterPosition)
            // The subscriber uses the default posting mode, so onCovidReportEvent runs inside this
            // post. It therefore sees the photo item after resetImgAdapter but before delPic, and
            // the commit button is recomputed with the failed picture removed.
            EventBus.getDefault().post(CovidReportEvent())
            if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditPhoto) != null) findViewById<CovidReportCameraItemView>(
                R.id.covidReportEditPhoto
            ).delPic(filePath)
        }

        when (success.status) {
            0 -> {
                ViewClickHelper.showToast(this, "未检测出人脸或清晰度不足，请重新拍摄")
            }
            1 -> {
                ViewClickHelper.showToast(this, "未佩戴口罩，请您佩戴口罩后重新拍摄")
            }
            2 -> {
                ViewClickHelper.showToast(this, "上传成功")
            }
            3 -> {
                ViewClickHelper.showToast(this, "口罩未戴好，请正确佩戴口罩后重新拍摄")
            }
            else -> {
                ViewClickHelper.showToast(this, "识别超时，请重新上传")
            }
        }
    }

    /**
     * Removes the failed picture the same way as a rejected check, but posts no CovidReportEvent,
     * so the commit button state is not recomputed here.
     */
    override fun checkFaceError(filePath: String, adapterPosition: Int, msg: String?) {
        dismissLoading()
        if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditPhoto) != null) findViewById<CovidReportCameraItemView>(
            R.id.covidReportEditPhoto
        ).resetImgAdapter(adapterPosition)
        if (findViewById<CovidReportCameraItemView>(R.id.covidReportEditPhoto) != null) findViewById<CovidReportCameraItemView>(
            R.id.covidReportEditPhoto
        ).delPic(filePath)
        if (msg != null) {
            ViewClickHelper.showToast(this, msg)
        }
    }

    /**
     * Each rule value is handed to its item's setStatus, and the video item also receives the
     * "report_video" tag. With a null data or rule, those steps are skipped, but the
     * previous-report request at the end still runs.
     */
    override fun checkHealthRuleSuccess(data: HealthReportRuleBean?) {
        val rule = data?.rule
        if (rule != null) {
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditPhoto).setStatus(rule.maskPhoto)
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditHealthCode).setStatus(rule.healthCode)
            findViewById<CovidReportSelectItemView>(R.id.covidReportEditHealthCodeStatus).setStatus(rule.healthCodeStatus)
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditCode).setStatus(rule.visitRegisterCode)
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditDocument).setStatus(rule.nucleicAcidReport)
            findViewById<CovidReportSelectItemView>(R.id.covidReportEditDocumentDate).setStatus(rule.nucleicAcidDate)
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditVaccine).setStatus(rule.vaccinationReport)
            findViewById<CovidReportSelectItemView>(R.id.covidReportEditVaccineDate).setStatus(rule.vaccinationDate)
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditVideo).setStatus(
                rule.disinfectionVideo,
                "report_video"
            )
            findViewById<CovidReportSelectItemView>(R.id.covidReportEditAddress).setStatus(rule.contactAddress)
            findViewById<CovidReportEditItemView>(R.id.covidReportEditAddressDetail).setStatus(rule.detailedAddress)
            findViewById<CovidReportCheckItemView>(R.id.covidReportEditCheck).setStatus(rule.driverFamilySymptom)
            findViewById<CovidReportCameraItemView>(R.id.covidReportEditthermometry).setStatus(rule.thermometerPhoto)
        }

        val customRules = data?.customRules
        if (customRules != null) {
            // Slots are picked by the rule's position in the list, so only the first three rules
            // are shown and any further rules are ignored.
            for (index in customRules) {
                if (customRules.indexOf(index) == 0) {
                    // A required value of 1 marks the slot as mandatory. Any other value, or null,
                    // makes it optional, but it is still passed to setStatus.
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_1).setStatus(index.required?.toInt())
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_1).initData(
                        index.required?.toInt() == 1,
                        index.ruleName,
                        index.ruleDesc
                    )
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_1).setMust(index.required?.toInt() == 1)
                    // Copied so that the commit can send these fields with the new ruleValue, and
                    // so that showImage can match previous entries by ruleField and fill.
                    customCovid1.ruleName = index.ruleName
                    customCovid1.ruleDesc = index.ruleDesc
                    customCovid1.ruleField = index.ruleField
                    customCovid1.fill = index.fill
                }
                if (customRules.indexOf(index) == 1) {
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_2).setStatus(index.required?.toInt())
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_2).initData(
                        index.required?.toInt() == 1,
                        index.ruleName,
                        index.ruleDesc
                    )
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_2).setMust(index.required?.toInt() == 1)
                    customCovid2.ruleName = index.ruleName
                    customCovid2.ruleDesc = index.ruleDesc
                    customCovid2.ruleField = index.ruleField
                    customCovid2.fill = index.fill
                }
                if (customRules.indexOf(index) == 2) {
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_3).setStatus(index.required?.toInt())
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_3).initData(
                        index.required?.toInt() == 1,
                        index.ruleName,
                        index.ruleDesc
                    )
                    findViewById<CovidReportCameraItemView>(R.id.custom_covid_3).setMust(index.required?.toInt() == 1)
                    customCovid3.ruleName = index.ruleName
                    customCovid3.ruleDesc = index.ruleDesc
                    customCovid3.ruleField = index.ruleField
                    customCovid3.fill = index.fill
                }
            }
        }
        // The previous report is requested only after the slots hold their ruleField and fill,
        // because queryBeforeDetailSuccess needs both to prefill the custom images.
        mPresenter.startBeforeReportDetailRequest()
    }

    override fun checkHealthRuleError(msg: String?) {
        dismissLoading()
        if (msg != null) {
            ViewClickHelper.showToast(this, msg)
        }
    }

    /**
     * Overrides the bar hooks of BaseBarActivity: dark bar mode, a white back icon whose listener
     * finishes the activity, and a fixed title.
     */
    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): () -> Unit {
        return {
            finish()
        }
    }

    override fun getBarTitle(): String {
        return "健康申报"
    }
}
