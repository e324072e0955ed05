package com.quaratia.vv.travel.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.quaratia.vv.travel.R;

/**
 * Class which used to instantiate a progress loading.
 */

public class LoadingDialog extends Dialog {

    TextView messageView; // the textview to show the loading message

    public LoadingDialog(Context context, String message) {
        this(context, R.style.customDialog, message);
    }

    /**
     * themeResId styles the dialog window; the two-argument constructor uses customDialog.
     */
    public LoadingDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        setContentView(R.layout.customprogressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        messageView = findViewById(R.id.id_tv_loadingmsg);
        // If the layout lacks the message view, the message is dropped without error.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Dismiss the current popup dialog while the window lost focus.
        if (!hasFocus) {
            // Any loss of focus closes the dialog, for example when another window comes to the
            // front.
            dismiss();
        }
    }
}
