/*
 * Failed variant of ReportFinish. Its status is fixed at 2 and its icon at the failure drawable,
 * and its texts come from the context's string resources, with complain and remark passed straight
 * through.
 */
package com.bralevex.library.covid.entity

import android.content.Context
import com.bralevex.library.covid.R

class ReportFinishFailed(
    val ctx: Context,
    val complain: Int = 0,
    val remark: String = ""
) : ReportFinish {
    override fun status(): Int {
        return 2
    }

    override fun complain(): Int {
        return complain
    }

    override fun remark(): String {
        return remark

    }

    override fun iconRes(): Int {
        return R.drawable.ic_report_state_failed
    }

    override fun state(): String {
        return ctx.getString(R.string.report_state_failed)
    }

    override fun stateDesc(): String {
        // A complain count above 0 picks the text that offers an appeal; zero or less picks the
        // text for when no appeals remain.
        return if (complain > 0)ctx.getString(R.string.report_desc_failed_complain) else ctx.getString(R.string.report_desc_failed_complain_failed)
    }
}
