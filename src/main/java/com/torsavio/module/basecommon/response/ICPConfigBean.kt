package com.torsavio.module.basecommon.response

/**
 * ICP 备案配置文件（从 OSS 下载的 JSON，不套 HttpResult）
 * @param androidOS 应用包名 -> ICP 备案号
 */
data class ICPConfigBean(
    var androidOS: Map<String, String>? = null,
)
