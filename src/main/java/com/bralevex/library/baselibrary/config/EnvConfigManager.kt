package com.bralevex.library.baselibrary.config

/**
 * 环境配置参数
 * */
object EnvConfigManager {

    /**
     * base-url: 请求主域名
     */
    var baseUrl: String = ""

    /**
     * web-url: H5域名
     */
    var webUrl : String = ""


    /**
     * file-url: 文件域名
     */
    var fileUrl : String = ""

    /**
     * 积分商城
     */
    var integralUrl = ""

    /**
     * 版本更新地址
     */
    var updateUrl = ""

    /**
     * TCP地址
     */
    var tcpHost = ""

    /**
     * TCP端口
     */
    var tcpPort = 0

    /**
     * oss bucketName
     */
    var ossBucketName = ""

    /**
     * oss regionId
     */
    var regionId: String? = ""

    /**
     * 人脸核身服务域名
     */
    var faceUrl = ""

}
