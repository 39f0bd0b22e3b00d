/*
 * Collects a new mobile number and sends it on to the verification-code screen. As the user types,
 * the text watcher rebuilds the input into the "xxx xxxx xxxx" pattern and puts the cursor back in
 * place. The button is enabled only when the field holds 13 characters. A click strips the spaces,
 * checks the number against a regex, the cached user's phone and network availability, then routes
 * to "/login/code" with the digits and IS_UPDATE_MOBILE set to true.
 */
package com.bralevex.library.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.AppRouter
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.util.base.RegexUtils
import com.bralevex.library.util.device.NetworkUtil
import kotlinx.android.synthetic.main.activity_input_new_mobile.*

class InputNewMobileActivity : BaseBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_input_new_mobile
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        et_mobile?.isFocusable = true
        et_mobile?.isFocusableInTouchMode = true
        et_mobile?.requestFocus()
        et_mobile?.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // 13 characters is 11 digits plus the two separator spaces.
                    btn_get_verify_code?.isEnabled = s != null && s.length == 13
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s == null || s.isEmpty()) return
                    // The whole string is rebuilt from scratch on each change, so pasted or
                    // deleted text gets reformatted as well.
                    val empty = StringBuilder()
                    for (i in s.indices) {
                        /**
                         * 除第3位和第8位以外的空格都跳过
                         */
                        if (i != 3 && i != 8 && s[i] == ' ') {
                            continue
                        } else {
                            empty.append(s[i])
                            // Lengths 4 and 9 mean a character has just landed where a separator
                            // belongs (indexes 3 and 8), so a space is pushed in before it; for
                            // example "1381" becomes "138 1".
                            if (empty.length == 4 || empty.length == 9) {
                                /** 长度为4或9且末位不是空格时，在末位前插入空格 */
                                if (empty[empty.length - 1] != ' ') {
                                    empty.insert(empty.length - 1, ' ')
                                }
                            }
                        }
                    }
                    // Calling setText fires this watcher again; on that pass the rebuilt text
                    // equals the input, so this check stops the recursion.
                    if (empty.toString() != s.toString()) {
                        // Cursor trace: typing "1" after "138" gives start=3 and before=0; the
                        // rebuilt "138 1" has a space at 3, so the index goes from 4 to 5, just
                        // after the new digit. A plain deletion (before=1) moves it back to start.
                        var index = start + 1
                        when {
                            start < empty.length && empty[start] == ' ' -> {
                                if (before == 0) {
                                    index++
                                } else {
                                    index--
                                }
                            }
                            before == 1 -> index--
                        }
                        et_mobile?.setText(empty.toString())
                        // The clamp keeps the cursor within the text when the rebuilt string is
                        // shorter than the computed index.
                        et_mobile?.setSelection(index.coerceAtMost(empty.length))
                    }
                }
        })
        // The button starts disabled until the watcher sees a full-length number.
        btn_get_verify_code?.isEnabled = false
    }

    override fun registerListener() {
        /**
         * 获取验证码
         */
        btn_get_verify_code?.setOnClickListener {
            getVerifyCode()
        }
    }

    private fun getVerifyCode() {
        // Spaces from the display format are removed so the regex and the route get bare digits.
        val mMobile = et_mobile?.text.toString().replace(" ", "")
        if (!RegexUtils.isMobileSimple(mMobile)) {
            ToastUtils.show(getString(R.string.valid_phone_hint), 3)
            return
        }
        val phone = UserCacheModel.instance.user.phone?.trim()
        // Entering the number already stored for the current user is rejected before any code is
        // requested.
        if (mMobile == phone) {
            ToastUtils.show(getString(R.string.already_exists), 3)
            return
        }
        if (!NetworkUtil.isNetworkAvailable(applicationContext)) {
            ToastUtils.show("连接失败，请检查网络连接", 3)
            return
        }
        AppRouter.getInstance().build("/login/code")
            .withString("mobile", mMobile)
            .withBoolean("IS_UPDATE_MOBILE", true)
            .navigation()
    }

    override fun dealIntent(intent: Intent) {
    }

    override fun isGradientStatusBar(): Boolean {
        return false
    }

    override fun isBarDarkMode(): Boolean {
        return false
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_black_back
    }

    override fun getNavigationListener(): () -> Unit {
        return {
            onBackPressed()
        }
    }

}
