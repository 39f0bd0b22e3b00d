/*
 * A vertically centred reward marker inflated from item_sign_reward_layout. loadView fills in the
 * reward amount, the target-day label, the reward background and the mark icon. Its choices depend
 * on whether the item is enabled, whether it is reached (isSelected) and whether it is the next
 * day to sign (prepare). It returns the same view so the caller can add it directly.
 */
package com.bralevex.library.activity.view.progress.sign

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevex.library.DisplayUtils
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.progress.TargetAndReward
import com.bralevex.library.util.format.SDLangHelper

class SignRewardView : LinearLayout {

    constructor(context: Context):this(context,null)

    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        orientation=VERTICAL
        gravity= Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.item_sign_reward_layout,this)
    }

    /**
     * A null prepare is handled the same as false.
     */
    fun loadView(data: TargetAndReward, isSelected:Boolean,prepare:Boolean?):SignRewardView {
        val content = SDLangHelper.getPriceFormat(data.reward?:0f)
        val span = SpannableString(content)
        // The first character is drawn at 9dip and the rest at 12dip; because of this split,
        // content must not be empty.
        span.setSpan(AbsoluteSizeSpan(9,true),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(AbsoluteSizeSpan(12,true),1,content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.text_sign_reward).text=span
        // Shows the target day number, or 0 when target is null.
        findViewById<TextView>(R.id.text_sign_target).text="第${data.target?:0}天"
        // INVISIBLE rather than GONE keeps the marker's height unchanged when there is no reward.
        findViewById<TextView>(R.id.text_sign_reward).visibility= if(data.reward==null||data.reward==0F)View.INVISIBLE else View.VISIBLE
        // A null isEnable is treated as disabled.
        if(!(if (data.isEnable == null) false else data.isEnable)!!){
            findViewById<TextView>(R.id.text_sign_target).setTextColor(DisplayUtils.getColor(this, R.color.color_999999))
            findViewById<TextView>(R.id.text_sign_reward).setBackgroundResource(if(isSelected)R.drawable.ic_reward_unable_bg_selected  else R.drawable.ic_reward_bg_normal_unable)
            findViewById<ImageView>(R.id.sign_mark).setImageResource(if(isSelected)R.drawable.ic_sign_mark_unable_selected else R.drawable.ic_sign_reward_mark_normal)
        }else{
            // The next day to sign gets the darker 666666 label; every other enabled day gets
            // 999999.
            if (prepare==true) findViewById<TextView>(R.id.text_sign_target).setTextColor(DisplayUtils.getColor(this, R.color.color_666666))
            else  findViewById<TextView>(R.id.text_sign_target).setTextColor(DisplayUtils.getColor(this, R.color.color_999999))
            findViewById<TextView>(R.id.text_sign_reward).setBackgroundResource(if(isSelected)R.drawable.ic_sign_reward_bg_selected  else R.drawable.ic_reward_bg_normal_unable)
            findViewById<ImageView>(R.id.sign_mark).setImageResource(if(isSelected) R.drawable.ic_sign_reward_mark_selected else R.drawable.ic_sign_reward_mark_normal)
        }
        // Lets state-based drawables on the reward text react to the reached state.
        findViewById<TextView>(R.id.text_sign_reward).isSelected = isSelected
        return this
    }


}
