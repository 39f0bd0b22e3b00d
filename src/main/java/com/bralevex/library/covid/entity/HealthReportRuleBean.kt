/*
 * Server reply that says whether the health report form is enabled and which items it shows. Every
 * field starts as null, and stays null when the reply does not set it.
 */
package com.bralevex.library.covid.entity

/**
 * 防疫填报规则（GET app-bff/v1/drivers/health/rule）
 * @param enable 是否开启防疫填报
 * @param rule 各填报项的状态，交给对应填报控件的 setStatus
 * @param customRules 自定义填报项（最多显示前三项）
 */
data class HealthReportRuleBean(
    var enable: Boolean? = null,
    var rule: Rule? = null,
    var customRules: List<CovidReportEditRequestBean.CustomRules>? = null,
) {
    /**
     * One Int per form item, named after the CovidReportEditRequestBean fields, except
     * thermometerPhoto, whose request field is thermometerPhotoUrl.
     */
    data class Rule(
        var maskPhoto: Int? = null,
        var healthCode: Int? = null,
        var healthCodeStatus: Int? = null,
        var visitRegisterCode: Int? = null,
        var nucleicAcidReport: Int? = null,
        var nucleicAcidDate: Int? = null,
        var vaccinationReport: Int? = null,
        var vaccinationDate: Int? = null,
        var disinfectionVideo: Int? = null,
        var contactAddress: Int? = null,
        var detailedAddress: Int? = null,
        var driverFamilySymptom: Int? = null,
        var thermometerPhoto: Int? = null,
    )
}
