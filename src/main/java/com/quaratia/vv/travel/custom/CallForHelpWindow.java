package com.quaratia.vv.travel.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.global.AppConfig;
import com.quaratia.vv.travel.util.ScreenUtils;

/**
 * Popup window offering the call-for-help options.
 */
public class CallForHelpWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private CallForHelpCallback callback;
    private LinearLayout mainLayout;

    /**
     * The layout is built once here. The callback can be set later, because the listeners read it
     * at click time.
     */
    public CallForHelpWindow(Context context) {
        super(context);
        this.context = context;
        initContent();
    }

    /**
     * init layout
     */
    public void initContent() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dlg_custom_call_for_help, null);
        this.setContentView(contentView);

        LinearLayout mask = contentView.findViewById(R.id.ll_main);
        mainLayout = contentView.findViewById(R.id.llyt_main);
        TextView tvSosMedical = contentView.findViewById(R.id.tv_sos_medical);
        TextView tvSosRepair = contentView.findViewById(R.id.tv_sos_repair);
        TextView tvRetire = contentView.findViewById(R.id.tv_retire);

        // ll_main is the full-screen mask around llyt_main, and tapping it dismisses the popup.
        mask.setOnClickListener(new CallForHelpClickListener());
        tvSosMedical.setOnClickListener(new CallForHelpClickListener());
        tvSosRepair.setOnClickListener(new CallForHelpClickListener());
        tvRetire.setOnClickListener(new CallForHelpClickListener());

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
        // stored yet, so the first window to open fills it and later windows reuse it. The cast
        // above needs llyt_main's parent in the layout to be a LinearLayout.
        if (AppConfig.INSTANCE.getScreenWidth() == 0) {
            AppConfig.INSTANCE.setScreenWidth(ScreenUtils.getScreenWidth(context));
        }
        // The content takes 90% of the cached width, truncated: 1080 gives 972 px.
        layoutParams.width = (int) (AppConfig.INSTANCE.getScreenWidth() * 0.9);
        mainLayout.setLayoutParams(layoutParams);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Sets the callback notified when an option is clicked.
     */
    public void setCallBack(CallForHelpCallback callBack) {
        this.callback = callBack;
    }

    public interface CallForHelpCallback {
        void onMedicalSos();

        void onRepairSos();

        void onRetire();
    }

    private class CallForHelpClickListener implements View.OnClickListener {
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
                case R.id.tv_sos_medical:
                    callback.onMedicalSos();
                    break;
                case R.id.tv_sos_repair:
                    callback.onRepairSos();
                    break;
                case R.id.tv_retire:
                    callback.onRetire();
                    break;
            }
        }
    }
}
