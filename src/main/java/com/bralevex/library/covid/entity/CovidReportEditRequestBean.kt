package com.bralevex.library.covid.entity

/**
 * 防疫填报内容：提交时是请求体（POST app-bff/v1/drivers/health/insert），查询详情和上次填报
 * （drivers/health/query、queryBefor）时是返回数据。图片、视频字段为上传后的地址。
 * @param driverFamilySymptom 司机及家人症状：0 正常，1 异常
 * @param customRules 自定义填报项
 * @param type 填报类型："1" 被投诉后重新填报，出车前再次填报时为空
 */
data class CovidReportEditRequestBean(
    var temperature: String? = null,
    var maskPhoto: String? = null,
    var healthCode: String? = null,
    var healthCodeStatus: String? = null,
    var visitRegisterCode: String? = null,
    var nucleicAcidReport: String? = null,
    var nucleicAcidDate: String? = null,
    var vaccinationReport: String? = null,
    var vaccinationDate: String? = null,
    var thermometerPhotoUrl: String? = null,
    var disinfectionVideo: String? = null,
    var contactAddress: String? = null,
    var province: String? = null,
    var city: String? = null,
    var area: String? = null,
    var street: String? = null,
    var detailedAddress: String? = null,
    var driverFamilySymptom: Int? = null,
    var newDriverFamilySymptom: Int? = null,
    var customRules: List<CustomRules>? = null,
    var type: String? = null,
) {
    /**
     * 自定义填报项
     * @param required 1 必填
     * @param fill 1 用上次填报的内容预填
     * @param ruleValue 填报的内容（图片地址）
     */
    data class CustomRules(
        var ruleName: String? = null,
        var ruleDesc: String? = null,
        var ruleField: String? = null,
        var required: Int? = null,
        var fill: Int? = null,
        var ruleValue: String? = null,
    )
}
