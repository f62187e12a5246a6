/*
 * Shows a confirm dialog with yes and no buttons and a checkbox. Only the yes button reports the
 * checkbox state to the ConfirmListener. The listener is read at click time, so it can be set
 * before or after the dialog is shown.
 */
package com.sollavex.calculator.calculator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollavex.calculator.R;

public class ReminderDialog extends Dialog implements View.OnClickListener {
    private CheckBox reminderCheckBox;

    public ReminderDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historical_dialog);

        TextView okButton = findViewById(R.id.yes_button);
        TextView noButton = findViewById(R.id.no_button);
        reminderCheckBox = findViewById(R.id.reminder_check_box);

        okButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        // Clicks on the checkbox reach the default branch, so onClick does nothing more for them
        // than the CheckBox's own toggling.
        reminderCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The listener gets the checkbox state before the dismiss. With no listener set, yes
            // only closes the dialog.
            case R.id.yes_button:
                if (listener != null) {
                    listener.confirm(reminderCheckBox.isChecked());
                }
                dismiss();
                break;
            // No closes the dialog without calling the listener, so the checkbox state is dropped.
            case R.id.no_button:
                dismiss();
                break;
            default:
                break;
        }
    }

    private ConfirmListener listener;

    public interface ConfirmListener {
        void confirm(boolean checked);
    }

    public void setDialogClickListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
