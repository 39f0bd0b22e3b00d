/*
 * A non-cancelable dialog collects a passenger's body temperature and a photo, uploads the photo,
 * and returns both through CheckCallback. show() builds the dialog, stores the token used as the
 * order number in the upload key, and records a server time shared by every instance. Typing a
 * temperature, or a successful upload that sets imageKey, re-evaluates the confirm button through
 * isTemperatureValid. The photo goes to Tencent Cloud or to the OSS service depending on a cached
 * config flag, and the local file is deleted after success or failure.
 */
package com.dorrenor.ordermodule.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import com.torsavio.module.basecommon.extens.ifBothNonNull
import com.dorrenor.ordermodule.R
import com.dorrenor.widget.dialog.base.BaseDialog
import com.dorrenor.widget.text.SimpleTextWatcher
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.cos.TencentCloudUploader
import com.bralevex.library.baselibrary.oss.OssServiceManager
import com.bralevex.library.baselibrary.oss.UploadFileCallback
import com.bralevex.library.baselibrary.utils.GlobalTool
import com.bralevex.library.log.LogUtil
import com.bralevex.library.permission.PC
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.permission.SinglePermissionExplainDialog
import com.bralevex.library.singlePointClick
import com.bralevex.library.takephoto.TakePhotoHelper
import com.bralevex.library.takephoto.TakePhotoUtil
import com.bralevex.library.util.file.FileHelper
import com.bralevex.library.visible
import com.tencent.cos.xml.model.CosXmlResult
import kotlinx.android.synthetic.main.dialog_check_passenger_health.*
import java.io.File
import java.text.SimpleDateFormat

/**
 * Desc:上传体温弹框。
 */
class HealthCheckDialog(context: Context, private val callback: CheckCallback) : BaseDialog(context) {

  private var token: String? = null
  private var imageKey: String? = null
  private var temperature: String? = null

  companion object {
    /**
     * Lives in the companion, so it holds the value from the most recent show() call across all
     * dialogs; uploadPicture reads it to build the key's year and month.
     */
    private var serverTimeMillis: String? = null
    /**
     * Inclusive bounds shared by the input filter's maximum and by isTemperatureValid.
     */
    private val temperatureRange = Pair(30.0, 50.0)

    fun show(
      context: Activity,
      token: String,
      callback: CheckCallback,
      serverTimeMilis: String?
    ): Dialog {
      val dialog = HealthCheckDialog(context, callback)
      dialog.token = token
      dialog.show()
      serverTimeMillis = serverTimeMilis
      return dialog
    }
  }

  init {
    // The camera flow relies on ownerActivity; when the context is not an Activity, tapping
    // take_pic does nothing.
    if (context is Activity) {
      ownerActivity = context
    }
  }

  override fun getContentViewResId(): Int = R.layout.dialog_check_passenger_health

  override fun initView() {
    et_passenger_temperature.filters = arrayOf(
      TemperatureInputFilter(
        temperatureRange.first,
        temperatureRange.second
      )
    )
    et_passenger_temperature.addTextChangedListener(object : SimpleTextWatcher() {
      override fun afterTextChanged(editable: Editable?) {
        temperature = editable.toString()
        updateConfirmButton()
      }
    })
    take_pic?.singlePointClick {
      ownerActivity?.let { activity ->
        PermissionManager.getInstance().requestPermission(
          activity,
          arrayOf("android.permission.CAMERA"),
          true
        ) {
          onGranted {
            TakePhotoHelper.getInstance().takePhoto(ownerActivity!!) {
              onTakePhoto {
                // The photo is uploaded only when both the returned Uri and the token are present;
                // the token becomes the order number in the key.
                ifBothNonNull(it, token) { uri, orderNo ->
                  uploadPicture(uri, orderNo)
                }
              }
            }
          }
          onExplain { p, it ->
            // explain dialog must be shown on the main thread
            GlobalTool.mainHandler.post {
              val pc = PC("", "拍摄权限用于上传健康码、行程码、车辆消杀视频等功能。")
              SinglePermissionExplainDialog.show(ownerActivity!!, pc) {
                p.doNext(it)
              }
            }
          }
        }
      }
    }
    btn_denied?.singlePointClick {
      callback.onDeny()
    }
    btn_confirm?.singlePointClick {
      val temp = temperature?.toDouble()
      val imgKey = imageKey
      // The toast branch covers a tap that comes while the temperature or image key is invalid.
      if (isTemperatureValid()) {
        temp?.let { t ->
          imgKey?.let { key ->
            callback.onConfirm(temp, key)
          }
        }
      } else {
        ToastUtils.show(context.getString(R.string.str_invalid_temperature))
      }
    }
  }

  private fun updateConfirmButton() {
    btn_confirm.isEnabled = isTemperatureValid()
  }

  private fun isTemperatureValid(): Boolean {
    val temp = try {
      temperature?.toDouble() ?: 0.0
    } catch (e: NumberFormatException) {
      0.0
    }
    // True only when imageKey is non-empty and the temperature lies in 30.0..50.0; a null or
    // unparsable temperature counts as 0.0. Example: "36.5" with a key gives true, while "3" gives
    // 3.0 and false.
    return imageKey?.let {
      imageKey?.let { it.isNotEmpty() } ?: false && temp >= temperatureRange.first && temp <= temperatureRange.second
    } ?: false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Width is 75% of the display width. The dialog is not cancelable, so it closes only through
    // the caller's handling of deny or confirm.
    window!!.apply {
      val display = windowManager.defaultDisplay
      val layoutParam = attributes
      layoutParam.width = (display.width * 0.75).toInt()
      attributes = layoutParam
    }
    setCancelable(false)
  }

  private fun uploadPicture(picPathUri: Uri, orderNo: String) {
    // The object key has the form epidemic_pic/<year>/<month>/<orderNo>_<millis>. The year and
    // month come from the shared server time, or the device clock when it is absent, and the
    // suffix comes from the device clock.
    val uploadFileName = "epidemic_pic/${SimpleDateFormat("yyyy").format(
      serverTimeMillis?.toLong() ?: System.currentTimeMillis()
    )}/${SimpleDateFormat(
      "MM"
    ).format(serverTimeMillis?.toLong() ?: System.currentTimeMillis())}/${orderNo}_${System.currentTimeMillis()}"
    // picPath may be null; the Tencent path then receives an empty path.
    val picPath = TakePhotoUtil.uri2FilePath(context, picPathUri)
    if (CommonCacheModel.instance
        .commonConfig.isUseTencentCloud
    ) {
      TencentCloudUploader.uploadFile(context,
        EnvConfigManager.ossBucketName, uploadFileName, picPath ?: "",
        object : TencentCloudUploader.UploadListener {
          // Only the local file is removed; imageKey keeps its previous value, so the confirm
          // button does not change.
          override fun onError(exception: Exception) {
            picPath?.let {
              FileHelper.deleteFile(File(picPath))
            }
          }

          override fun onSuccess(result: CosXmlResult) {
            // Work is posted to the view so the UI updates run on its thread. imageKey is set
            // before updateConfirmButton so the button sees the new key.
            taken_picture.post {
              imageKey = uploadFileName
              updateConfirmButton()
              taken_picture.setImageBitmap(TakePhotoUtil.uri2Bitmap(context, picPathUri))
              taken_picture_parent.visible()
              picPath?.let {
                FileHelper.deleteFile(File(picPath))
              }
            }
          }
        })
    } else {
      val ossService =
        OssServiceManager.getInstance().createOssService()
      // With no OSS service, no upload starts and no callback fires.
      ossService?.uploadSingleFile(EnvConfigManager.ossBucketName,
        uploadFileName, picPath, object : UploadFileCallback {
          override fun progress(
            currentSize: Long,
            maxSize: Long
          ) {
          }

          override fun success() {
            taken_picture.post {
              imageKey = uploadFileName
              updateConfirmButton()
              taken_picture.setImageBitmap(TakePhotoUtil.uri2Bitmap(context, picPathUri))
              taken_picture_parent.visible()
              picPath?.let {
                FileHelper.deleteFile(File(picPath))
              }
            }
          }

          override fun failure(
            code: Int,
            message: String?
          ) {
            picPath?.let {
              FileHelper.deleteFile(File(picPath))
            }
          }
        })
    }
  }

  interface CheckCallback {
    fun onDeny()
    /**
     * imageKey is the uploaded object key, not a local path.
     */
    fun onConfirm(temperature: Double, imageKey: String)
  }

  /**
   * @Description 体温数字输入校验
   */
  class TemperatureInputFilter(private val minValue: Double, private val maxValue: Double) : InputFilter {
    /**
     * Returning "" rejects the typed text, and returning null accepts it unchanged.
     */
    override fun filter(
      source: CharSequence?,
      start: Int,
      end: Int,
      dest: Spanned?,
      dstart: Int,
      dend: Int
    ): CharSequence? {
      LogUtil.e("source = $source, dest=$dest")
      // On an empty field the first input must parse as an integer from 3 to 5, matching the tens
      // digit of the range. Typing "2" is rejected and "4" is accepted. A pasted "36" parses as 36
      // and is rejected.
      if (dest == null || dest.toString().isEmpty() == true) {
        try {
          if (source.toString().toInt() < 3 || source.toString().toInt() > 5) {
            return ""
          }
        } catch (e: NumberFormatException) {
          return ""
        }
      }
      // Once dest has one digit after the dot, more input is rejected, so at most one decimal
      // place is kept. With "36.5", typing "1" is refused.
      if (dest?.toString()?.contains(".") == true && dest?.toString()?.indexOf(".") == dest.toString().length - 2) {
        return ""
      }
      // Source is appended to the end of dest whatever dstart is. Example: "5" then "1" gives 51.0
      // > 50.0 and is rejected, while "5" then "0" gives 50.0 and is kept.
      val newValue = "$dest$source"
      try {
        val input = newValue.toDouble()
        if (input > maxValue) {
          return ""
        }
      } catch (e: NumberFormatException) {
        // not a complete number yet, accept the input
      }

      // Values below the minimum are not rejected here; isTemperatureValid enforces the lower
      // bound.
      return null
    }
  }
}
