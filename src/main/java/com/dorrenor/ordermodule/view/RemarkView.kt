/*
 * Provides a remark input with a title, a hint, a required marker and a live "length/max" counter,
 * all set from RemarkView XML attributes during init. The child views are looked up before
 * applyAttributes runs, because it writes to the lateinit fields. maxLength is read once from the
 * attributes; it both caps input through a LengthFilter and serves as the counter's denominator.
 * setContent and getContent then read and write the EditText held in contentEditText.
 */
package com.dorrenor.ordermodule.view

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.dorrenor.ordermodule.R

class RemarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.layout
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The default of 50 is replaced by the max_length attribute in applyAttributes, which also
     * falls back to 50.
     */
    private var maxLength = 50
    private lateinit var titleView: TextView
    private lateinit var contentEditText: EditText
    private lateinit var hintView: TextView
    private lateinit var numberView: TextView
    private lateinit var mustView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_remark_layout, this, true)
        titleView = findViewById(R.id.title_tv)
        contentEditText = findViewById(R.id.content_et)
        hintView = findViewById(R.id.hint_tv)
        numberView = findViewById(R.id.number_tv)
        mustView = findViewById(R.id.remark_must_tv)
        val obtainStyledAttributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.RemarkView, defStyleAttr, 0)
        applyAttributes(obtainStyledAttributes)
    }

    private fun applyAttributes(attributes: TypedArray) {
        maxLength = attributes.getInteger(R.styleable.RemarkView_max_length, 50)
        var title = attributes.getString(R.styleable.RemarkView_remark_title_text)
        val content = attributes.getString(R.styleable.RemarkView_remark_content_text)
        val hint = attributes.getString(R.styleable.RemarkView_remark_hint_text)
        // A null or empty title falls back to "备注", and that value also builds the default edit
        // hint below.
        if (TextUtils.isEmpty(title)) {
            title = "备注"
        }
        titleView.text = title
        hintView.text = "(最多${maxLength}字)"
        hintView.isVisible = attributes.getBoolean(R.styleable.RemarkView_remark_show_hint, true)
        titleView.isVisible = attributes.getBoolean(R.styleable.RemarkView_remark_show_title, true)
        mustView.isVisible = attributes.getBoolean(R.styleable.RemarkView_remark_show_must, false)
        // Typing stops at maxLength, so with the default of 50 the counter cannot pass 50/50
        // through typing.
        contentEditText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)))
        contentEditText.setText(content)
        contentEditText.setBackgroundResource(
            attributes.getResourceId(
                R.styleable.RemarkView_remark_edit_bg, R.drawable.shape_f7_radius
            )
        )
        if (!hint.isNullOrEmpty()) {
            contentEditText.hint = hint
        } else contentEditText.hint = "请输入$title"
        // The counter is written as "0/max" after the attribute content was set and before the
        // watcher is attached, so the watcher only reacts to later edits.
        numberView.text = "0/$maxLength"
        contentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // A null editable counts as length 0.
                numberView.text = "${editable?.length ?: 0}/$maxLength"
            }
        })
    }

    /**
     * Non-empty content replaces the text and refreshes the counter. Null or empty content leaves
     * the text as it is, unless the field is disabled, in which case a single space is written.
     */
    fun setContent(content: String?) {
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content)
            numberView.text = "${content?.length}/$maxLength"
        } else if (!contentEditText.isEnabled) {
            contentEditText.setText(" ")
        }
    }

    fun getContent(): String {
        return contentEditText.text.toString()
    }

    fun getContent_et(): EditText {
        return contentEditText
    }

    fun setContent_et(contentEditText: EditText) {
        // Later getContent and setContent calls act on the EditText passed in here instead of the
        // one found in the layout.
        this.contentEditText = contentEditText
    }
}
