/*
 * Wraps a platform Dialog with a title, a message and a confirm button, and reports the confirm
 * click and every dismissal to an UpdateDialogListener. The setters only store text, which
 * builder() then copies into the views, so they must be called before builder(). Until builder()
 * has created the dialog, show and dismiss do nothing and isShowing returns false. The cancellable
 * flag is only stored here; the listener reads it to decide what to do after a dismissal.
 */
package com.sollavex.calculator.calculator.push;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollavex.base.util.CommonUtils;
import com.sollavex.base.util.TextUtil;
import com.sollavex.calculator.R;

public class UpdateDialog implements View.OnClickListener {
    private Context context;

    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView firmView;

    private String title;
    private String message;
    private String positiveText;

    private UpdateDialogListener listener;
    /**
     * This flag is not passed to the Dialog. It only tells the listener how to treat a dismissal.
     */
    private boolean cancellable;

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public UpdateDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the layout and sizes the content area to 340/360 of the screen width; a 1080 px
     * screen gives a height of 1020 px. It creates the Dialog and returns this, so calls can be
     * chained after it.
     */
    public UpdateDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null, false);

        // 获取自定义Dialog布局中的空间
        view.findViewById(R.id.ll_content).getLayoutParams().height = CommonUtils.getScreenWidth(context) * 340 / 360;
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        titleView = view.findViewById(R.id.tv_title);
        if (!TextUtil.isEmpty(title)) {
            titleView.setText(title);
        }
        messageView = view.findViewById(R.id.tv_msg);
        if (!TextUtil.isEmpty(message)) {
            messageView.setText(message);
        }
        firmView = view.findViewById(R.id.tv_firm);
        if (!TextUtil.isEmpty(positiveText)) {
            firmView.setText(positiveText);
        }
        firmView.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window spans the screen width minus a 38 dp margin, in pixels, on each side.
        params.width = CommonUtils.getScreenWidth(context) - 2 * CommonUtils.dp2px(context, 38.0F);
        dialog.getWindow().setAttributes(params);
        // Only outside touches are blocked. The Back key can still close the dialog, and that also
        // reaches onDissmiss.
        dialog.setCanceledOnTouchOutside(false);
        // Every dismissal passes through here, whether from the close icon, the confirm button or
        // Back. This is what lets a listener re-show a non-cancellable dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDissmiss(UpdateDialog.this);
                }
            }
        });

        // 返回Dialog，一边定义其他属性
        return this;
    }

    public UpdateDialog setOnDialogListener(UpdateDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public UpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateDialog setMsg(String msg) {
        this.message = msg;
        return this;
    }

    public UpdateDialog setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    /**
     * The guards make show and dismiss safe to call before builder() and when the dialog is
     * already in the state asked for.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_firm:
                // The listener's onClick runs before the dismiss, so it always comes before
                // onDissmiss for the same press.
                if (listener != null) {
                    listener.onClick(this, v);
                }
                dismiss();
                break;
            // The close icon only dismisses, so the listener gets onDissmiss without an onClick.
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public interface UpdateDialogListener {
        void onClick(UpdateDialog upDialog, View v);

        /**
         * Called after every dismissal, including one caused by confirm.
         */
        void onDissmiss(UpdateDialog upDialog);
    }
}
