/*
 * Shows a row of boxCount single-character EditTexts. The row is configured from XML attributes
 * and built in a runnable posted from init. A shared TextWatcher moves focus to the next empty box
 * after each character and then checks whether every box is filled. It sends the joined text to
 * onComplete and the result to onInputIsComplete. Pressing delete in an empty box steps focus back
 * and clears the previous box. Boxes are looked up by child index, and each box's id is set to
 * that index, so the boxes must stay the only children, in creation order. onMeasure spreads the
 * boxes across the parent width and onLayout places them from left to right.
 */
package com.dorrenor.widget.viewgroup

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dorrenor.widget.R
import com.bralevex.library.DensityUtil

/**
 * Row of single-character boxes for entering a verification code.
 */
class VerificationCodeInputView(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {
    private var boxCount = 4
    /**
     * Default box size in pixels, used when the XML attribute is absent.
     */
    private var childWidth = 120
    private var childHeight = 120
    private var inputType: String = "number" //默认只能输入数字  text 文字
    private var listener: InputListener? = null
    /**
     * Starts from the attribute and serves as box margin, but onMeasure replaces it with the
     * computed gap whenever there is more than one box.
     */
    private var horizontalSpacing = 0
    private var verticalPadding = 0
    private var focusBackground: Drawable? = null
    private var normalBackground: Drawable? = null
    private var errorBackground: Drawable? = null
    /**
     * Never null after init, since getColor and getDimension supply defaults.
     */
    private var textColor: Int? = null
    private var textSize: Float? = null

    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInputView)
        boxCount = typedArray.getInt(R.styleable.VerificationCodeInputView_box, 4)
        horizontalSpacing = typedArray.getDimension(R.styleable.VerificationCodeInputView_child_h_padding, 0f).toInt()
        verticalPadding = typedArray.getDimension(R.styleable.VerificationCodeInputView_child_v_padding, 0f).toInt()
        focusBackground = typedArray.getDrawable(R.styleable.VerificationCodeInputView_box_bg_focus)
        normalBackground = typedArray.getDrawable(R.styleable.VerificationCodeInputView_box_bg_normal)
        errorBackground = typedArray.getDrawable(R.styleable.VerificationCodeInputView_box_bg_error)
        // addBoxes recognizes number, text, phone and password; any other string leaves the
        // EditText's default input type.
        inputType = typedArray.getString(R.styleable.VerificationCodeInputView_inputType) ?: "number"
        childWidth =
            typedArray.getDimension(R.styleable.VerificationCodeInputView_child_width, childWidth.toFloat()).toInt()
        childHeight =
            typedArray.getDimension(R.styleable.VerificationCodeInputView_child_height, childHeight.toFloat()).toInt()
        textColor =
            typedArray.getColor(R.styleable.VerificationCodeInputView_text_color, ContextCompat.getColor(context, R.color.text_black))
        textSize = typedArray.getDimension(R.styleable.VerificationCodeInputView_text_size, DensityUtil.spToPx(getContext(), 23f))
        typedArray.recycle()
        // Boxes exist only after this posted runnable runs; until then every loop over children
        // sees none.
        this.post { this.addBoxes() }
    }

    private fun getCurrentEditText(): EditText? {
        for (i in 0 until childCount) {
            val editText = getChildAt(i) as EditText
            if (editText.isFocused) {
                return editText
            }
        }
        return null
    }

    private fun focusPrevious(currentEditText: EditText) {
        // The id equals the box index, so the first box (id 0) has no previous box.
        if (currentEditText.getId() > 0) {
            val previousEditText = getChildAt(currentEditText.getId() - 1) as EditText
            previousEditText.requestFocus()
            // Clears the previous character, so one delete press both moves back and removes the
            // last entry.
            if (previousEditText.text.length == 1) {
                previousEditText.text.clear()
            }
        }
    }

    private fun focusNextEmpty() {
        val currentEditText = getCurrentEditText()
        if (currentEditText != null) {
            // The loop starts at the current box, which is already filled when the watcher calls
            // this. With four boxes, typing into box 1 while box 2 is filled moves focus to box 3.
            // If no later box is empty, focus stays put.
            if (currentEditText.getId() < childCount - 1) {
                for (i in currentEditText.getId() until childCount) {
                    val nextEditText = getChildAt(i) as EditText
                    if (nextEditText.text.length == 0) {
                        nextEditText.requestFocus()
                        break
                    }
                }
            }
        }
    }

    private fun addBoxes() {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Clearing a box yields an empty editable, so clearing never moves focus or
                // reports completion.
                if (editable.isNotEmpty()) {
                    this@VerificationCodeInputView.focusNextEmpty()
                    this@VerificationCodeInputView.checkInput()
                }
            }
        }
        // Returning false lets the EditText still handle the delete key itself.
        val onKeyListener = OnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val currentEditText = view as EditText
                    if (currentEditText.text.toString().length == 0) {
                        this@VerificationCodeInputView.focusPrevious(currentEditText)
                    }
                    // Any delete press reports the input as incomplete, even when the box was
                    // already empty.
                    listener?.onInputIsComplete(false)
                }
            }
            false
        }
        for (i in 0 until this@VerificationCodeInputView.boxCount) {
            val box = EditText(this@VerificationCodeInputView.context)
            // LinearLayout params carry the margins and gravity; generateLayoutParams returns the
            // same type for XML children.
            val lp: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(this@VerificationCodeInputView.childWidth, this@VerificationCodeInputView.childHeight)
            lp.topMargin = this@VerificationCodeInputView.verticalPadding
            lp.bottomMargin = this@VerificationCodeInputView.verticalPadding
            lp.rightMargin = this@VerificationCodeInputView.horizontalSpacing
            lp.leftMargin = this@VerificationCodeInputView.horizontalSpacing
            lp.gravity = Gravity.CENTER
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                box.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            }
            box.setOnKeyListener(onKeyListener)
            box.addTextChangedListener(textWatcher)
            box.setOnFocusChangeListener { view, b ->
                // a filled box keeps the focused background after losing focus
                if (!b && !(view as EditText).text.isNullOrEmpty()) {
                    this@VerificationCodeInputView.updateBoxBackground(view, true)
                } else {
                    this@VerificationCodeInputView.updateBoxBackground(view as EditText, b)
                }
            }
            // Boxes start with the normal background until focus changes.
            this@VerificationCodeInputView.updateBoxBackground(box, false)
            box.setTextColor(textColor ?: ContextCompat.getColor(context, R.color.text_dark))
            box.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize ?: DensityUtil.spToPx(context, 45f))
            box.layoutParams = lp
            box.gravity = Gravity.CENTER
            box.setPadding(0, 0, 0, DensityUtil.dpToPx(context, 1f).toInt())
            // Caps each box at one character, so each entry fills exactly one box.
            box.filters = arrayOf(InputFilter.LengthFilter(1))
            when (inputType) {
                "number" -> {
                    box.inputType = InputType.TYPE_CLASS_NUMBER
                }
                "text" -> {
                    box.inputType = InputType.TYPE_CLASS_TEXT
                }
                "phone" -> {
                    box.inputType = InputType.TYPE_CLASS_PHONE
                }
                "password" -> {
                    // Password keeps the default input type and only masks the shown characters.
                    box.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
            // The id doubles as the index used by focusPrevious and focusNextEmpty.
            box.setId(i)
            box.setEms(1)
            this@VerificationCodeInputView.addView(box, i)
            if (i == 0) {
                // Focus on the first box is posted, so it is requested after the box is attached.
                box.post(Runnable {
                    box.setFocusable(true)
                    box.setFocusableInTouchMode(true)
                    box.requestFocus()
                })
            }
        }
    }

    /**
     * A missing drawable leaves the box's current background unchanged.
     */
    private fun updateBoxBackground(editText: EditText, focus: Boolean) {
        if (normalBackground != null && !focus) {
            editText.background = normalBackground
        } else if (focusBackground != null && focus) {
            editText.background = focusBackground
        }
    }

    /**
     * Stops at the first empty box. onComplete fires only when all boxes are filled, while
     * onInputIsComplete fires on every call.
     */
    private fun checkInput() {
        var complete = true
        val content = StringBuilder()
        for (i in 0 until boxCount) {
            val box = getChildAt(i) as EditText
            val boxInput = box.text.toString()
            if (boxInput.isEmpty()) {
                complete = false
                break
            }
            content.append(boxInput)
        }
        if (complete && listener != null) {
            listener!!.onComplete(content.toString())
        }
        listener?.onInputIsComplete(complete)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Width comes from the parent's last layout and is 0 if the parent has not been laid out
        // yet.
        val parent = getParent() as View
        var parentWidth = parent.width

        val mp = layoutParams as MarginLayoutParams
        // For MATCH_PARENT, this view's own start and end margins are taken out of the available
        // width.
        if (mp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            val lp = layoutParams as MarginLayoutParams
            parentWidth -= lp.marginStart
            parentWidth -= (layoutParams as MarginLayoutParams).marginEnd
        }

        val count = childCount
        for (i in 0 until count) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
        }
        if (count > 0) {
            val firstChild = getChildAt(0)
            val childWidth = firstChild.measuredWidth
            if (parentWidth != ViewGroup.LayoutParams.WRAP_CONTENT && childCount > 1) {
                // With a parent width of 600, 120 px boxes and 4 boxes, the gap is (600 - 480) / 3
                // = 40.
                horizontalSpacing = (parentWidth - childWidth * childCount) / (childCount - 1)
            }

            // Height is the first box's height plus verticalPadding above and below.
            val maxChildHeight = firstChild.measuredHeight + verticalPadding * 2
            // Continuing the example, 4 × 120 + 3 × 40 = 600; resolveSize then fits this to the
            // measure spec.
            val width = childWidth * childCount + (count - 1) * horizontalSpacing
            val height = maxChildHeight
            setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec))
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Every box is forced visible on each layout pass.
            child.visibility = View.VISIBLE
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // Boxes are placed by index using only the gap, and their margins are not applied; box
            // 2 lands at 2 × (120 + 40) = 320.
            val childL = i * (childWidth + horizontalSpacing)
            child.layout(childL, verticalPadding, childL + childWidth, verticalPadding + childHeight)
        }
    }

    /**
     * Only the boxes are toggled; the enabled state of this ViewGroup itself is left as it was.
     */
    override fun setEnabled(enable: Boolean) {
        for (childIndex in 0 until childCount) {
            getChildAt(childIndex).isEnabled = enable
        }
    }

    fun setListener(listener: InputListener?) {
        this.listener = listener
    }

    interface InputListener {
        fun onComplete(content: String)
        fun onInputIsComplete(complete: Boolean)
    }

    /**
     * 清空输入的数据
     */
    fun clearInput() {
        // Empties every box and resets its background, and the watcher skips empty text. Focus
        // then returns to the first box.
        for (i in 0 until childCount) {
            val box = getChildAt(i) as EditText
            box.text.clear()
            updateBoxBackground(box, false)
            if (i == 0) {
                box.setFocusable(true)
                box.setFocusableInTouchMode(true)
                box.requestFocus()
            }
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return LinearLayout.LayoutParams(context, attrs)
    }

    companion object
}
