/*
 * Binds each FilterOrder row to a label, a custom switch and a nested list of its child orders
 * shown by a ChildOrderAdapter. convert builds new track and thumb drawables on every bind and
 * sets the switch from the item's enable and modifiable flags. Clicks write the switch state back
 * into item.enable and then fire onCheckedCallback. The same callback and itemChildClickListener
 * are passed on to each child adapter. All hints share one BottomDialog, created on first use.
 */
package com.bralevex.library

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.entity.FilterOrder
import com.torsavio.module.basecommon.extens.dp2px
import com.dorrenor.module.personmodule.R
import com.dorrenor.module.personmodule.view.CustomSwitchMaterial
import com.dorrenor.widget.dialog.BottomDialog
import com.bralevex.library.baselibrary.base.adapter.BaseAdapter
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene

/**
 * 订单过滤器的适配器
 */
internal class FilterOrderAdapter :
    BaseAdapter<FilterOrder, BaseViewHolder>(R.layout.item_mode_set) {

    private var dialog: BottomDialog? = null
    var onCheckedCallback: (() -> Unit)? = null
    var itemChildClickListener: ItemChildClickListener? = null

    /**
     * A hint appears only when no button is given or the button is unchecked. From the click
     * listener this means a click that leaves the switch off, while turning it on shows nothing.
     * Speech is spoken only when a speech string is passed.
     */
    private fun showHint(button: CompoundButton? = null, hint: String, speech: String? = null) {
        if (button?.isChecked != true) {
            if (speech != null) {
                SpeechManager.speak(speech, Scene.Application, 30)
            }
            // The dialog is built once, on first use, and reused after that. Its OK button
            // dismisses it rather than releasing it.
            if (dialog == null) {
                dialog = BottomDialog(context).also {
                    it.setCanceledOnTouchOutside(false)
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_mode_setting_hint, null).also { dialogView ->
                            dialogView.findViewById<View>(R.id.btn_ok).setOnClickCallback {
                                dialog?.dismiss()
                            }
                        }
                    it.setCustomView(view)
                }
            }
            // The hint text is set again on every call, so the reused dialog always shows the
            // newest message.
            dialog?.apply {
                getCustomView()?.findViewById<TextView>(R.id.tv_mode_setting_hint)
                    ?.text = hint
            }?.show()
        }
    }

    /**
     * The input must be a non-null BitmapDrawable, or the cast throws. It is scaled to a 30dp
     * square with filtering off.
     */
    private fun scaleDrawable(drawable: Drawable?): Drawable {
        val bm = Bitmap.createScaledBitmap(
            (drawable as BitmapDrawable).bitmap,
            dp2px(30f), dp2px(30f), false
        )
        return BitmapDrawable(context.resources, bm)
    }

    /**
     * StateListDrawable uses the first state set that matches, so order matters. Activated rows
     * get the checked or unchecked resources. A non-activated but checked row gets the rounded
     * primary colour at alpha 50 of 255. Any other case falls through to the empty set and shows
     * the unchecked track.
     */
    private fun createTrackDrawable(): StateListDrawable {
        val drawable = StateListDrawable()
        val gd = GradientDrawable()
        gd.cornerRadius = dp2px(16f).toFloat()
        gd.setColor(
            ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.colorPrimary), 50)
        )

        drawable.addState(
            intArrayOf(
                android.R.attr.state_activated,
                android.R.attr.state_checked
            ), ContextCompat.getDrawable(context, R.drawable.switcher_track_checked)
        )
        drawable.addState(
            intArrayOf(
                android.R.attr.state_activated,
                -android.R.attr.state_checked
            ), ContextCompat.getDrawable(context, R.drawable.switcher_track_unchecked)
        )
        drawable.addState(
            intArrayOf(
                -android.R.attr.state_activated,
                android.R.attr.state_checked
            ), gd
        )
        drawable.addState(
            intArrayOf(),
            ContextCompat.getDrawable(context, R.drawable.switcher_track_unchecked)
        )
        return drawable
    }

    override fun convert(holder: BaseViewHolder, item: FilterOrder) {
        holder.setText(R.id.filter_order_tv, item.orderTypeShow)
        holder.getView<CustomSwitchMaterial>(R.id.switch_filter_order_tv).apply {
            trackDrawable = createTrackDrawable()
            thumbDrawable = scaleDrawable(
                ContextCompat.getDrawable(this@FilterOrderAdapter.context, R.drawable.switcher_thumb)
            )
            // Using "== true" treats a null flag as false.
            isChecked = item.enable == true
            isActivated = item.modifiable == true
            // For a switch that cannot be modified, the hint falls back to a generated message
            // when nonModifiableReason is null.
            touchDisabled = {
                showHint(
                    null, item.nonModifiableReason
                        ?: "${item.orderTypeShow}不支持修改"
                )
            }
            setOnClickListener {
                showHint(
                    this,
                    "不接${item.orderTypeShow}，请谨慎选择", "不接${item.orderTypeShow}，请谨慎选择"
                )
                // The item is updated only after the hint, so onCheckedCallback sees the new
                // enable value.
                item.enable = isChecked
                onCheckedCallback?.invoke()
            }
        }

        holder.getView<RecyclerView>(R.id.mode_child_recycler).apply {
            // A new child adapter is made on every bind. It captures the value onCheckedCallback
            // has at that moment, so rows already bound do not see a later reassignment.
            val childAdapter = ChildOrderAdapter().also {
                it.setOnCheckedCallback(this@FilterOrderAdapter.onCheckedCallback)
            }
            childAdapter.setNewInstance(item.childrenOrders)
            childAdapter.setOnItemChildClickListener(itemChildClickListener)
            adapter = childAdapter
        }
    }

}
