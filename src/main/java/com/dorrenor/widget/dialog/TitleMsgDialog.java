/*
 * Two-button dialog with a title and message. Callers fill its fields through the setters or the
 * nested builder, and initView later copies them into the dialog_title_msg layout. Title and
 * message go through Html.fromHtml while button labels are set as plain text, and a null or empty
 * string or a color of 0 leaves the layout's own value in place. Each button dismisses the dialog
 * and then hands the stored data string and the dialog to its listener. The singleButton flag
 * hides the negative button and its row.
 */
package com.dorrenor.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrenor.widget.R;
import com.dorrenor.widget.dialog.base.BaseDialog;
import com.bralevex.library.BaseClickListener;

public class TitleMsgDialog extends BaseDialog {

    /**
     * Opaque string handed unchanged to whichever listener fires; it is not shown in any view.
     */
    private String data;
    private boolean singleButton;
    private String titleText;
    private String messageText;
    private String negativeText;
    private String positiveText;
    /**
     * Color ints where 0 counts as unset, so initView keeps the layout color and a fully
     * transparent 0x00000000 cannot be applied.
     */
    private int titleColor;
    private int messageColor;
    private int negativeColor;
    private int positiveColor;
    private TitleMsgNegativeListener negativeListener;
    private TitleMsgPositiveListener positiveListener;

    public TitleMsgDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_title_msg;
    }

    /**
     * Reads the texts and colors once, so setters called after this has run do not change views
     * already filled. The title, message and button lookups are null-checked, so a layout lacking
     * one of those ids just skips that part.
     */
    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMessage = findViewById(R.id.tv_message);
        Button btnPositive = findViewById(R.id.btn_positive);
        Button btnNegative = findViewById(R.id.btn_negative);
        View vgBtn = findViewById(R.id.lin_btn);

        if (tvTitle != null && !TextUtils.isEmpty(titleText)) {
            // Title text is parsed as HTML, so markup such as <b>Note</b> renders bold and a
            // literal < has to be escaped.
            tvTitle.setText(Html.fromHtml(titleText));
        }
        if(tvTitle!=null&&titleColor!=0){
            tvTitle.setTextColor(titleColor);
        }
        if (tvMessage != null && !TextUtils.isEmpty(messageText)) {
            tvMessage.setText(Html.fromHtml(messageText));
        }
        if(tvMessage!=null&&messageColor!=0){
            tvMessage.setTextColor(messageColor);
        }
        if (btnPositive != null && !TextUtils.isEmpty(positiveText)) {
            // Button labels skip HTML parsing and are set verbatim.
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
                    // Dismisses before calling the listener, so the dialog is already closing when
                    // the callback runs; the listener receives this same instance.
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onPositiveClick(data, TitleMsgDialog.this);
                    }
                }
            });
        }

        if (btnNegative != null) {
            // The negative button and the lin_btn view both follow singleButton, and false forces
            // both visible; this step runs only when the layout has a negative button.
            btnNegative.setVisibility(singleButton ? View.GONE : View.VISIBLE);
            vgBtn.setVisibility(singleButton ? View.GONE : View.VISIBLE);
            btnNegative.setOnClickListener(new BaseClickListener() {
                @Override
                protected void onViewClick(View v) {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onNegativeClick(data, TitleMsgDialog.this);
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

    /**
     * Unlike the texts and colors, data and the listeners are read only when a button is clicked,
     * so changing them after the dialog is shown still takes effect.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setPositiveListener(TitleMsgPositiveListener positiveListener) {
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

    public void setNegativeListener(TitleMsgNegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    /**
     * Builder
     */
    public static class TitleMsgDialogBuilder {

        private Context context;
        private String data;
        private boolean singleButton;
        private String titleText;
        private String messageText;
        private String positiveText;
        private String negativeText;
        private int titleColor;
        private int messageColor;
        private int positiveColor;
        private int negativeColor;
        private TitleMsgPositiveListener positiveListener;
        private TitleMsgNegativeListener negativeListener;
        /**
         * Defaults to true, so a built dialog can be canceled by the back key and by outside touch
         * unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public TitleMsgDialogBuilder(Context context) {
            this.context = context;
        }

        public TitleMsgDialogBuilder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public TitleMsgDialogBuilder setMessage(String messageText) {
            this.messageText = messageText;
            return this;
        }

        public TitleMsgDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public TitleMsgDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public TitleMsgDialogBuilder setPositiveListener(TitleMsgPositiveListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public TitleMsgDialogBuilder setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public TitleMsgDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TitleMsgDialogBuilder setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public TitleMsgDialogBuilder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        /**
         * Creates a fresh dialog on each call and copies the builder's fields into it through the
         * dialog's setters, so later builder changes do not reach dialogs already built.
         */
        public TitleMsgDialog build() {
            TitleMsgDialog dialog = new TitleMsgDialog(context);
            dialog.setData(data);
            dialog.setTitleText(titleText);
            dialog.setMessageText(messageText);
            dialog.setMessageColor(titleColor);
            dialog.setMessageColor(messageColor);
            dialog.setPositiveText(positiveText);
            dialog.setPositiveColor(positiveColor);
            dialog.setNegativeText(negativeText);
            dialog.setNegativeColor(negativeColor);
            dialog.setSingleButton(singleButton);
            dialog.setPositiveListener(positiveListener);
            dialog.setNegativeListener(negativeListener);
            // The single cancelable flag drives both back-key cancel and cancel on outside touch.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

    }

    /**
     * Listeners
     */
    public interface TitleMsgPositiveListener {
        /**
         * Called after the dialog has been dismissed, with the dialog's data string and the dialog
         * itself.
         */
        void onPositiveClick(String data, TitleMsgDialog dialog);
    }

    public interface TitleMsgNegativeListener {
        /**
         * Negative-button counterpart, also called only after dismiss.
         */
        void onNegativeClick(String data, TitleMsgDialog dialog);
    }

}
