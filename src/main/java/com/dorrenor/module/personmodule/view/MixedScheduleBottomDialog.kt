/*
 * Bottom sheet that shows scheduling tips taken from a shared driver-state cache and asks the user
 * to confirm or cancel. The cached SchedulingEntity supplies the title, the message, the confirm
 * label and the brand protocol list shown in a RecyclerView. Each button reports its choice to the
 * listener as true or false and then dismisses the dialog.
 */
package com.dorrenor.module.personmodule.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.basecommon.entity.SchedulingEntity
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.dialog.base.BaseDialog
import com.bralevex.library.BrandProtocolAdapter
import com.bralevex.library.DriverStateCache

/**
 * The listener gets true for confirm and false for cancel; when it is null, the buttons only
 * dismiss.
 */
class MixedScheduleBottomDialog(context: Context,private var listener: ((Boolean) -> Unit)?) :
    BaseDialog(context){
    init {
        if (context is Activity) {
            ownerActivity = context
        }
    }
    override fun getContentViewResId(): Int {
        return R.layout.dialog_mixed_schedule_bottom_tips
    }

    override fun initView() {
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener{
            listener?.invoke(false)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener{
            listener?.invoke(true)
            dismiss()
        }


        // With no cached entity, the texts keep their layout defaults and the list stays empty.
        entity?.apply {
            findViewById<TextView>(R.id.tv_tips).text = this.title
            findViewById<TextView>(R.id.tv_content).text = this.message
            findViewById<TextView>(R.id.tv_confirm).text = this.buttonText
            adapter.setNewInstance(this.brandProtocolList)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.apply {
            attributes = attributes.apply {
                width = context.resources.displayMetrics.widthPixels
            }
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomDialog_Animation)
        }
        // Not cancelable, so the back key and outside touches do not close it; the user has to
        // press one of the two buttons.
        setCancelable(false)

    }

    override fun show() {
        // Skips super.show() when the dialog is already visible, so repeated calls do nothing.
        if(!isShowing){
            super.show()
        }
    }

    /**
     * Read once, on first access; later changes to the cache do not reach this dialog instance.
     */
    val entity : SchedulingEntity? by lazy {
        DriverStateCache.instance.scheduling
    }

    val adapter : BrandProtocolAdapter by lazy {
        BrandProtocolAdapter()
    }



}
