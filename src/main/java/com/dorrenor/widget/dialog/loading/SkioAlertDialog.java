/*
 * Alert dialog built from the dialog_alert layout: an optional plain-text title, an HTML message
 * and one or two buttons. Callers set fields through the setters or the nested builder, whose
 * build copies them into a new dialog and whose show also displays it. initView then moves the
 * stored texts and colors into the views. Each button click dismisses the dialog first and then
 * passes the data string and the dialog to the matching listener, and singleButton hides the
 * negative button along with its row.
 */
package com.dorrenor.widget.dialog.loading;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrenor.widget.R;
import com.dorrenor.widget.dialog.base.BaseDialog;
import com.bralevex.library.BaseClickListener;

public class SkioAlertDialog extends BaseDialog {

    /**
     * Opaque value handed to the listeners on click; the builder has no setter for it, so it stays
     * null unless setData is called on the dialog.
     */
    private String data;
    private boolean singleButton;
    private String message;
    private String title;
    private String negativeText;
    private String positiveText;
    /**
     * A value of 0 means unset, and initView then keeps the layout's color.
     */
    private int messageColor;
    private int negativeColor;
    private int positiveColor;
    private SkioAlertNegativeListener negativeListener;
    private SkioAlertPositiveListener positiveListener;

    public SkioAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_alert;
    }

    /**
     * Texts and colors are read here only once, while data and the listeners are read at click
     * time, so only those still take effect when changed after this runs.
     */
    @Override
    public void initView() {
        TextView tvMessage = findViewById(R.id.tv_message);
        Button btnPositive = findViewById(R.id.btn_positive);
        Button btnNegative = findViewById(R.id.btn_negative);
        View vgBtn = findViewById(R.id.lin_btn);
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            // The title is shown only when non-empty and is set as plain text, unlike the message;
            // a null title becomes empty text on a hidden view.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvTitle.setText(title);
        }


        if (tvMessage != null && !TextUtils.isEmpty(message)) {
            // Message markup is parsed as HTML, so a value like a<br>b shows on two lines.
            tvMessage.setText(Html.fromHtml(message));
        }
        if(tvMessage!=null&&messageColor!=0){
            tvMessage.setTextColor(messageColor);
        }
        if (btnPositive != null && !TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }
        if(btnPositive!=null&&positiveColor!=0){
            btnPositive.setTextColor(positiveColor);
        }
        if (btnNegative != null && !TextUtils.isEmpty(negativeText)) {
            btnNegative.setText(negativeText);
        }
        if(btnNegative!=null&&negativeColor!=0){
            btnNegative.setTextColor(negativeColor);
        }

        if (btnPositive != null) {
            btnPositive.setOnClickListener(new BaseClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // Closes the dialog before the callback, so a listener that opens another
                    // dialog does so after dismiss has been called on this one.
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(data, SkioAlertDialog.this);
                    }
                }
            });
        }

        if (btnNegative != null) {
            // Runs only when the layout has a negative button; singleButton then hides the button
            // and the lin_btn row together, and false forces both visible.
            btnNegative.setVisibility(singleButton ? View.GONE : View.VISIBLE);
            vgBtn.setVisibility(singleButton ? View.GONE : View.VISIBLE);
            btnNegative.setOnClickListener(new BaseClickListener() {
                @Override
                protected void onViewClick(View v) {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(data, SkioAlertDialog.this);
                    }
                }
            });
        }

    }

    /**
     * Setters
     */
    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    public void setPositiveListener(SkioAlertPositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public void setNegativeListener(SkioAlertNegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Builder
     */
    public static class SkioAlertDialogBuilder {

        private Context context;
        private String data;
        private boolean singleButton;
        private String message;
        private String positiveText;
        private String negativeText;
        private int messageColor;
        private int positiveColor;
        private int negativeColor;
        private SkioAlertPositiveListener positiveListener;
        private SkioAlertNegativeListener negativeListener;
        /**
         * Starts true, so a built dialog cancels on the back key and on outside touch unless
         * setUncancelable or setCancelable(false) is used.
         */
        private boolean cancelable = true;
        /**
         * Lets outside touch close the dialog even when cancelable is false, because build ORs the
         * two flags.
         */
        private boolean cancelOnTouchOutside;
        private String title;

        public SkioAlertDialogBuilder(Context context) {
            this.context = context;
        }

        public SkioAlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Same effect as hideNegative() and setSingleButton(true); whichever of these is called
         * last decides the flag.
         */
        public SkioAlertDialogBuilder setSingleButton() {
            this.singleButton = true;
            return this;
        }

        public SkioAlertDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public SkioAlertDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public SkioAlertDialogBuilder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        public SkioAlertDialogBuilder setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public SkioAlertDialogBuilder setPositiveListener(SkioAlertPositiveListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public SkioAlertDialogBuilder setNegativeListener(SkioAlertNegativeListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public SkioAlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Unlike the no-argument form, this can also turn single-button mode off again.
         */
        public SkioAlertDialogBuilder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        /**
         * Shows only the positive button, like setSingleButton().
         */
        public SkioAlertDialogBuilder hideNegative() {
            this.singleButton = true;
            return this;
        }

        /**
         * Shortcut for setCancelable(false).
         */
        public SkioAlertDialogBuilder setUncancelable() {
            this.cancelable = false;
            return this;
        }

        /**
         * A touch outside the dialog closes it, while the back key follows setCancelable.
         */
        public SkioAlertDialogBuilder setCancelOnTouchOutside() {
            this.cancelOnTouchOutside = true;
            return this;
        }

        /**
         * Bold text shown above the message; without a title the title view stays hidden.
         */
        public SkioAlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Makes a new dialog per call from the builder's fields. Outside touch closes it when
         * either flag is set: setUncancelable plus setCancelOnTouchOutside gives cancelable false
         * and outside touch true, while the defaults give true for both.
         */
        public SkioAlertDialog build() {
            SkioAlertDialog dialog = new SkioAlertDialog(context);
            dialog.setData(data);
            dialog.setMessage(message);
            dialog.setMessageColor(messageColor);
            dialog.setPositiveText(positiveText);
            dialog.setPositiveColor(positiveColor);
            dialog.setNegativeText(negativeText);
            dialog.setNegativeColor(negativeColor);
            dialog.setSingleButton(singleButton);
            dialog.setPositiveListener(positiveListener);
            dialog.setNegativeListener(negativeListener);
            // cancelable governs both back-key cancel and outside-touch dismissal (setCancelOnTouchOutside
            // adds the latter). It defaults to true.
            dialog.setTitleText(title);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable || cancelOnTouchOutside);
            return dialog;
        }

        /**
         * Builds a new dialog, shows it at once and returns it so the caller can dismiss it later;
         * each call makes another dialog.
         */
        public SkioAlertDialog show() {
            SkioAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }

    }

    /**
     * Listeners
     */
    public interface SkioAlertPositiveListener {
        /**
         * Called with the dialog's data string after the dialog has been dismissed.
         */
        void onClick(String data, SkioAlertDialog dialog);
    }

    public interface SkioAlertNegativeListener {
        /**
         * Same signature as the positive listener but a distinct type, so a negative listener
         * cannot be passed to setPositiveListener.
         */
        void onClick(String data, SkioAlertDialog dialog);
    }

}
