/*
 * Presenter of the health report form. Each request reads the current uid from DriverStateCache at
 * call time and goes through mCovidRpcContract. Every outcome comes back through the matching pair
 * of View callbacks, where success passes the bean and both failure kinds pass a message. The
 * presenter keeps no state of its own, so its requests can run in any order and at the same time.
 */
package com.bralevex.library.covid.presenter

import com.bralevex.library.DriverStateCache
import com.bralevex.library.covid.contract.CovidReportEditContract
import com.bralevex.library.covid.entity.CovidReportEditRequestBean
import com.bralevex.library.covid.rpc.mCovidRpcContract

/**
 * Requests of the health report form, each answered through CovidReportEditContract.View.
 */
class CovidReportEditPresenter(private val view: CovidReportEditContract.View) {

    /**
     * Read on every call, so a user change between requests is picked up. A missing uid is sent as
     * an empty string.
     */
    private fun uidParams(): Map<String, String> = mapOf("uid" to (DriverStateCache.instance.user2.uid ?: ""))

    fun startCheckHealthRuleRequest() {
        // The rule query sends no uid.
        mCovidRpcContract.queryHealthReportRule(
            { view.checkHealthRuleSuccess(it) },
            { view.checkHealthRuleError(it.msg) },
            { view.checkHealthRuleError(it.msg) })
    }

    fun startBeforeReportDetailRequest() {
        // The previous report is looked up by uid alone.
        mCovidRpcContract.queryBeforeReportDetail(uidParams(),
            { view.queryBeforeDetailSuccess(it) },
            { view.queryBeforeDetailError(it.msg) },
            { view.queryBeforeDetailError(it.msg) })
    }

    /**
     * Asks the server whether the uploaded face photo (url) shows a correctly worn mask.
     */
    fun startCheckFaceRequest(filePath: String, adapterPosition: Int, url: String?) {
        // The + operator merges the uid and url maps. filePath and adapterPosition are not sent;
        // they are only handed back to the view with the answer.
        mCovidRpcContract.checkFace(uidParams() + mapOf("url" to (url ?: "")),
            { view.checkFaceSuccess(filePath, adapterPosition, it) },
            { view.checkFaceError(filePath, adapterPosition, it.msg) },
            { view.checkFaceError(filePath, adapterPosition, it.msg) })
    }

    /**
     * pcd holds province, city, area and street of the contact address, in that order.
     */
    fun startRequest(
        maskPhoto: String?,
        temperature: String?,
        contactAddress: String?,
        detailedAddress: String?,
        disinfectionVideo: String?,
        healthCode: String?,
        healthCodeStatus: String?,
        nucleicAcidDate: String?,
        nucleicAcidReport: String?,
        vaccinationDate: String?,
        thermometerPhotoUrl: String?,
        vaccinationReport: String?,
        visitRegisterCode: String?,
        driverFamilySymptom: Int?,
        type: String?,
        pcd: List<String?>?,
        customRules: List<CovidReportEditRequestBean.CustomRules>?
    ) {
        // pcd is split by position with getOrNull, so a shorter or null list leaves the missing
        // parts null: ["A", "B"] gives province A, city B, and area and street null.
        // newDriverFamilySymptom keeps its default of null.
        val body = CovidReportEditRequestBean(
            temperature = temperature,
            maskPhoto = maskPhoto,
            healthCode = healthCode,
            healthCodeStatus = healthCodeStatus,
            visitRegisterCode = visitRegisterCode,
            nucleicAcidReport = nucleicAcidReport,
            nucleicAcidDate = nucleicAcidDate,
            vaccinationReport = vaccinationReport,
            vaccinationDate = vaccinationDate,
            thermometerPhotoUrl = thermometerPhotoUrl,
            disinfectionVideo = disinfectionVideo,
            contactAddress = contactAddress,
            province = pcd?.getOrNull(0),
            city = pcd?.getOrNull(1),
            area = pcd?.getOrNull(2),
            street = pcd?.getOrNull(3),
            detailedAddress = detailedAddress,
            driverFamilySymptom = driverFamilySymptom,
            customRules = customRules,
            type = type
        )
        // The two failure paths take their codes from different fields: errorCode for HTTP errors
        // and code for API exceptions.
        mCovidRpcContract.createReport(body,
            { view.editReportSuccess(it) },
            { view.editReportError(it.errorCode, it.msg) },
            { view.editReportError(it.code, it.msg) })
    }
}
