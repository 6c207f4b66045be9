/*
 * Dialog with the dialog_sign layout whose confirm button reports to an OnDialogCallResult;
 * setMessage fills its message text, and this class only ever calls onAffirm.
 */
package com.nornero.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jiameng.R;

public class SignDialog extends Dialog {
    private OnDialogCallResult callResult;

    public SignDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_sign);
        // setCallResult must run before the first tap, since the listener reads the field at click
        // time without a null check.
        findViewById(R.id.signConfirm).setOnClickListener(v -> callResult.onAffirm());
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.signMessage)).setText(message);
    }

    public void setCallResult(OnDialogCallResult callResult) {
        this.callResult = callResult;
    }
}
