/*
 * Shows one submitted health report read-only: the report id arrives as an injected intent extra,
 * initData shows a loading dialog and hands the id to the presenter, and the presenter answers
 * through queryDetailSuccess or queryDetailError, both of which dismiss the loading dialog first.
 * On success each form row is first switched into detail mode with a flag that says whether its
 * source value is empty, then filled with that value. The view row lookups happen on every
 * callback, so the layout must contain every id referenced here.
 */
package com.bralevex.library.covid

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.AppRouter
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.covid.config.CovidReportCheckStatus
import com.bralevex.library.covid.contract.CovidReportDetailContract
import com.bralevex.library.covid.entity.CovidReportEditRequestBean
import com.bralevex.library.covid.presenter.CovidReportDetailPresenter
import com.bralevex.library.covid.utils.CovidReportUtil
import com.bralevex.library.covid.view.CovidReportCameraItemView
import com.bralevex.library.covid.view.CovidReportCheckItemView
import com.bralevex.library.covid.view.CovidReportEditItemView
import com.bralevex.library.covid.view.CovidReportSelectItemView

/**
 * 健康申报详情页面
 */
@Route(path = "/covid/detail")
class CovidReportDetail : BaseBarActivity(), CovidReportDetailContract.View {

    /**
     * Created on first access, so the presenter holding this view only exists once initData calls
     * startRequest.
     */
    private val mPresenter by lazy {
        CovidReportDetailPresenter(this)
    }

    /**
     * Filled by AppRouter injection from the intent extra named EXTRA_DATA; stays null if the
     * caller passed no such extra, and that null is passed straight to the presenter.
     */
    @JvmField
    @field:Autowired(name = "EXTRA_DATA")
    var reportId: String? = null

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun getBarTitle(): String {
        return "查看健康申报"
    }

    override fun getLayoutId(): Int = R.layout.covid_report_detail

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            finish()
        }
    }

    override fun initView() {

    }

    /**
     * The loading dialog shown here is closed only by one of the two presenter callbacks below.
     */
    override fun initData(savedInstanceState: Bundle?) {
        showLoadingDialog()
        mPresenter.startRequest(reportId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so reportId is already set when the base class
        // starts its own setup, including any call into initData from there.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun registerListener() {
        // This button goes to the main screen through JumpUtil instead of finishing, unlike the
        // toolbar navigation listener, which only calls finish.
        findViewById<TextView>(R.id.covidReportDetailBack).setOnClickListener {
            JumpUtil.gotoMainActivity(this)
        }
    }

    //region 查询健康申报详情结果
    override fun queryDetailSuccess(data: CovidReportEditRequestBean?) {
        dismissLoading()
        // A null result leaves every row in its layout default; only the loading dialog is
        // dismissed.
        data?.let {

            findViewById<CovidReportEditItemView>(
                    R.id.covidReportDetailTemperature
            ).setStatusDetail(it.temperature.isNullOrEmpty())
            findViewById<CovidReportEditItemView>(
                    R.id.covidReportDetailTemperature
            ).setData(it.temperature)

            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailPhoto
            ).setStatusDetail(it.maskPhoto.isNullOrEmpty())
            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailPhoto
            ).setImage(it.maskPhoto)

            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailHealthCode
            ).setStatusDetail(it.healthCode.isNullOrEmpty())
            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailHealthCode
            ).setImage(it.healthCode)

            // The status row's empty flag follows the healthCode image, not healthCodeStatus, so
            // the status shows as filled whenever an image exists even if the status itself is
            // empty.
            findViewById<CovidReportSelectItemView>(
                    R.id.covidReportDetailHealthCodeStatus
            ).setStatusDetail(it.healthCode.isNullOrEmpty())
            findViewById<CovidReportSelectItemView>(
                    R.id.covidReportDetailHealthCodeStatus
            ).setData(it.healthCodeStatus)

            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailCode
            ).setStatusDetail(it.visitRegisterCode.isNullOrEmpty())
            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailCode
            ).setImage(it.visitRegisterCode)

            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailDocument
            ).setStatusDetail(it.nucleicAcidReport.isNullOrEmpty())
            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailDocument
            ).setImage(it.nucleicAcidReport)

            // The date row is marked empty or filled by the nucleic acid report image, not by
            // nucleicAcidDate.
            findViewById<CovidReportSelectItemView>(
                    R.id.covidReportDetailDocumentDate
            ).setStatusDetail(it.nucleicAcidReport.isNullOrEmpty())
            // The stored date string is passed through CovidReportUtil before display rather than
            // shown raw.
            findViewById<CovidReportSelectItemView>(
                    R.id.covidReportDetailDocumentDate
            ).setData(CovidReportUtil.transferString2Date2(it.nucleicAcidDate))

            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailVaccine
            ).setStatusDetail(it.vaccinationReport.isNullOrEmpty())
            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailVaccine
            ).setImage(it.vaccinationReport)

            // As with the test date, the vaccination date row's flag follows the vaccination
            // image.
            findViewById<CovidReportSelectItemView>(
                    R.id.covidReportDetailVaccineDate
            ).setStatusDetail(it.vaccinationReport.isNullOrEmpty())
            findViewById<CovidReportSelectItemView>(
                    R.id.covidReportDetailVaccineDate
            ).setData(CovidReportUtil.transferString2Date2(it.vaccinationDate))

            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportEditthermometry
            ).setStatusDetail(it.thermometerPhotoUrl.isNullOrEmpty())
            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportEditthermometry
            ).setImage(it.thermometerPhotoUrl)

            // The extra "report_video" argument is passed only for this video row; every other
            // camera row uses the one-argument form.
            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailVideo
            ).setStatusDetail(it.disinfectionVideo.isNullOrEmpty(), "report_video")
            findViewById<CovidReportCameraItemView>(
                    R.id.covidReportDetailVideo
            ).setVideo(it.disinfectionVideo)

            findViewById<CovidReportSelectItemView>(
                    R.id.covidReportDetailAddress
            ).setStatusDetail(it.contactAddress.isNullOrEmpty())
            findViewById<CovidReportSelectItemView>(
                    R.id.covidReportDetailAddress
            ).setData(it.contactAddress)
            // Besides the address text, the row receives the four region parts separately in
            // province, city, area, street order.
            findViewById<CovidReportSelectItemView>(R.id.covidReportDetailAddress)
                    .setPCD(it.province, it.city, it.area, it.street)

            // The detailed address row is flagged empty from contactAddress, so a detailed address
            // with no contact address still shows as empty.
            findViewById<CovidReportEditItemView>(
                    R.id.covidReportDetailAddressDetail
            ).setStatusDetail(it.contactAddress.isNullOrEmpty())
            findViewById<CovidReportEditItemView>(
                    R.id.covidReportDetailAddressDetail
            ).setData(it.detailedAddress)

            // Emptiness of the symptom checklist is decided by CovidReportCheckStatus instead of a
            // plain null-or-empty test, because the value is a checklist rather than free text.
            findViewById<CovidReportCheckItemView>(
                    R.id.covidReportDetailCheck
            ).setStatusDetail(CovidReportCheckStatus.isDriverFamilySymptomEmpty(it.driverFamilySymptom))
            findViewById<CovidReportCheckItemView>(
                    R.id.covidReportDetailCheck
            ).setData(it.driverFamilySymptom)


            // Only the first three custom rules have layout slots, custom_covid_1 to
            // custom_covid_3; later rules are ignored and a null list skips the block. The index
            // comes from indexOf, which matches by equals, so a rule equal to an earlier one
            // writes over that earlier slot instead of its own. For a list [a, b, a], the third
            // item resolves to index 0 and refills custom_covid_1 while custom_covid_3 is left
            // untouched.
            it.customRules?.forEach { item ->
                if (it.customRules?.indexOf(item) == 0) {
                    findViewById<CovidReportCameraItemView>(
                            R.id.custom_covid_1
                    ).setStatusDetail(item.ruleValue.isNullOrEmpty())
                    findViewById<CovidReportCameraItemView>(
                            R.id.custom_covid_1
                    ).setImage(item.ruleValue)
                    // Each custom slot also takes its title and description from the rule, since
                    // the layout cannot know them in advance.
                    findViewById<CovidReportCameraItemView>(
                            R.id.custom_covid_1
                    ).setTitle(item.ruleName, item.ruleDesc)
                }
                if (it.customRules?.indexOf(item) == 1) {
                    findViewById<CovidReportCameraItemView>(
                            R.id.custom_covid_2
                    ).setStatusDetail(item.ruleValue.isNullOrEmpty())
                    findViewById<CovidReportCameraItemView>(
                            R.id.custom_covid_2
                    ).setImage(item.ruleValue)
                    findViewById<CovidReportCameraItemView>(
                            R.id.custom_covid_2
                    ).setTitle(item.ruleName, item.ruleDesc)
                }
                if (it.customRules?.indexOf(item) == 2) {
                    findViewById<CovidReportCameraItemView>(
                            R.id.custom_covid_3
                    ).setStatusDetail(item.ruleValue.isNullOrEmpty())
                    findViewById<CovidReportCameraItemView>(
                            R.id.custom_covid_3
                    ).setImage(item.ruleValue)
                    findViewById<CovidReportCameraItemView>(
                            R.id.custom_covid_3
                    ).setTitle(item.ruleName, item.ruleDesc)
                }
            }


        }
    }


    /**
     * The dialog is dismissed even when msg is null; in that case no message is shown and the page
     * stays as laid out.
     */
    override fun queryDetailError(msg: String?) {
        dismissLoading()
        msg?.let {
            ViewClickHelper.showMessage(this, it)
        }
    }
    //endregion
}
