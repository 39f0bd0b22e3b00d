package com.torsavio.module.basecommon.response

/**
 * 语音播报配置文件（从 OSS 下载的 JSON，不套 HttpResult）。当前没有代码读取其中的字段。
 */
class TTSConfigBean
