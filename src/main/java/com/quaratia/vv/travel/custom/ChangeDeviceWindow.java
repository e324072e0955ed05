package com.quaratia.vv.travel.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.util.ScreenUtils;
import com.quaratia.vv.travel.util.StringUtils;

/**
 * Used for change device dialog
 */
public class ChangeDeviceWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private ChangeDeviceCallback callback;
    private LinearLayout mainLayout;
    private EditText deviceNoInput;
    private String deviceNo;

    /**
     * deviceNo is used only to build the label text in initContent.
     */
    public ChangeDeviceWindow(Context context, String deviceNo) {
        super(context);
        this.context = context;
        this.deviceNo = deviceNo;
        initContent();
    }

    /**
     * init layout
     */
    public void initContent() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dlg_custom_change_device, null);
        this.setContentView(contentView);

        LinearLayout mask = contentView.findViewById(R.id.ll_main);
        mainLayout = contentView.findViewById(R.id.llyt_main);
        TextView tvDeviceNo = contentView.findViewById(R.id.tv_device_no);
        // This is kept as a field so that onSureClick and onScanClick both receive this same
        // EditText. The window never reads or clears its text itself.
        deviceNoInput = contentView.findViewById(R.id.et_device_no);
        ImageView ivScan = contentView.findViewById(R.id.iv_scan);
        TextView tvClose = contentView.findViewById(R.id.tv_close);
        TextView tvSure = contentView.findViewById(R.id.tv_sure);
        ImageView ivUnbind = contentView.findViewById(R.id.iv_unbind);

        // The string resource must hold one format placeholder for the masked device number.
        tvDeviceNo.setText(String.format(context.getString(R.string.current_racer_device_no), StringUtils.maskTail(deviceNo)));

        // ll_main is the full-screen mask around llyt_main, and tapping it dismisses the popup.
        // The close, sure, clear and unbind controls only forward to the callback and never
        // dismiss the popup.
        mask.setOnClickListener(new ChangeDeviceClickListener());
        tvClose.setOnClickListener(new ChangeDeviceClickListener());
        tvSure.setOnClickListener(new ChangeDeviceClickListener());
        ivScan.setOnClickListener(new ChangeDeviceClickListener());
        ivUnbind.setOnClickListener(new ChangeDeviceClickListener());

        this.setContentView(contentView);
        // Filling the window lets the mask catch every tap outside the content.
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        //settings for the fade animation
        this.setFocusable(true);
        this.setAnimationStyle(R.style.MenuPopupAnimation);
        this.setBackgroundDrawable(null);

        // set the width of the popupwindow
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        // The value behind getScreenWidth caches the screen width in pixels. Zero means nothing is
        // stored yet, so the first window fills it and later ones reuse it. The cast above needs
        // llyt_main's parent to be a LinearLayout.
        if (AppConfig.INSTANCE.getScreenWidth() == 0) {
            AppConfig.INSTANCE.setScreenWidth(ScreenUtils.getScreenWidth(context));
        }
        // 90% of the cached width, truncated: 1080 gives 972 px.
        layoutParams.width = (int) (AppConfig.INSTANCE.getScreenWidth() * 0.9);
        mainLayout.setLayoutParams(layoutParams);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Sets the callback notified when a control is clicked.
     */
    public void setCallBack(ChangeDeviceCallback callBack) {
        this.callback = callBack;
    }

    public interface ChangeDeviceCallback {
        void onCloseClick();

        void onUnbindClick();

        void onSureClick(EditText inputView);

        void onScanClick(EditText inputView);
    }

    private class ChangeDeviceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With no callback, even a tap on the mask returns here and does not dismiss.
            if (callback == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.ll_main:
                    dismiss();
                    break;
                case R.id.tv_close:
                    callback.onCloseClick();
                    break;
                case R.id.iv_unbind:
                    callback.onUnbindClick();
                    break;
                case R.id.tv_sure:
                    callback.onSureClick(deviceNoInput);
                    break;
                case R.id.iv_scan:
                    callback.onScanClick(deviceNoInput);
                    break;
            }
        }
    }
}
