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
import com.quaratia.vv.travel.util.StringUtils;

/**
 * Use for call for help layout;
 */
public class HelpDetailWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private HelpDetailCallback callback;
    private LinearLayout mainLayout;
    private String titleText, secondaryText, confirmText;

    /**
     * Any of the three texts may be null.
     */
    public HelpDetailWindow(Context context, String titleText, String secondaryText, String confirmText) {
        super(context);
        this.context = context;
        this.titleText = titleText;
        this.secondaryText = secondaryText;
        this.confirmText = confirmText;
        initContent();
    }

    /**
     * init layout
     */
    public void initContent() {
        contentView = LayoutInflater.from(context).inflate(R.layout.call_for_help_sub, null);
        this.setContentView(contentView);

        LinearLayout mask = contentView.findViewById(R.id.ll_main);
        mainLayout = contentView.findViewById(R.id.llyt_main);
        TextView tvTitle = contentView.findViewById(R.id.tv_help_title);
        // The secondary button has the id tv_close, and clicking it fires onSecondaryClick.
        TextView tvSecondary = contentView.findViewById(R.id.tv_close);
        TextView tvGoOn = contentView.findViewById(R.id.tv_goon);

        // Null texts are shown as empty.
        tvTitle.setText(StringUtils.nullToEmpty(titleText));
        tvSecondary.setText(StringUtils.nullToEmpty(secondaryText));
        tvGoOn.setText(StringUtils.nullToEmpty(confirmText));

        // ll_main is the full-screen mask around llyt_main, and tapping it dismisses the popup.
        mask.setOnClickListener(new HelpDetailClickListener());
        tvSecondary.setOnClickListener(new HelpDetailClickListener());
        tvGoOn.setOnClickListener(new HelpDetailClickListener());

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
     * Sets the callback notified when an option is clicked.
     */
    public void setCallBack(HelpDetailCallback callBack) {
        this.callback = callBack;
    }

    public interface HelpDetailCallback {
        void onSecondaryClick();

        void onConfirm();
    }

    private class HelpDetailClickListener implements View.OnClickListener {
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
                    callback.onSecondaryClick();
                    break;
                case R.id.tv_goon:
                    callback.onConfirm();
                    break;
            }
        }
    }
}
