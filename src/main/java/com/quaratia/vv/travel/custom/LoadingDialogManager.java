package com.quaratia.vv.travel.custom;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Class used for control displaying one and only one loading progress.
 */

public class LoadingDialogManager {

    private Context context;
    private LoadingDialog loadingDialog = null;

    /**
     * The context must be able to show a dialog window, such as an Activity.
     */
    public LoadingDialogManager(Context context) {
        this.context = context;
    }

    /**
     * Shows a new loading dialog, cancelling any previous one first.
     * @param resId the resId includes the string for the loading message.
     * @param listener the listener invoked when the dialog is cancelled.
     * @param cancelable the status if the dialog is cancelable?
     */
    public void showLoading(int resId,
                            DialogInterface.OnCancelListener listener,
                            boolean cancelable) {
        // Cancel the previous dialog before showing a new one.
        if (null != loadingDialog) {
            // cancel rather than dismiss, so the previous dialog's OnCancelListener runs before it
            // is replaced.
            loadingDialog.cancel();
        }
        // resId must name a string resource, or getString throws.
        loadingDialog = new LoadingDialog(context, context.getString(resId));
        // Do not dismiss while tapping anywhere outside the popup window.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnCancelListener(listener);
        loadingDialog.show();
    }

    /**
     * Dismisses the current loading dialog, if any.
     */
    public void dismissLoading() {
        if (null != loadingDialog) {
            // dismiss does not fire the cancel listener. Clearing the field makes a second call a
            // no-op.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
