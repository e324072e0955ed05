/*
 * Shows a full-screen popup with two selectable text options, top and bottom, over a tappable
 * outer area. The constructor stores both labels and then calls initContent. initContent inflates
 * dlg_custom_go_support, fills the labels, attaches a listener to each of the three views, and
 * sets the inner panel to 70% of the screen width. A tap on the outer area dismisses the window. A
 * tap on either option goes to the callback given through setCallBack, and the window stays open.
 * Until a callback is set, every tap is ignored.
 */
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
 * Popup window with two selectable options, top and bottom.
 */
public class GoSupportWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private GoSupportCallback callback;
    private LinearLayout mainLayout;
    private String topText, bottomText;

    public GoSupportWindow(Context context, String topText, String bottomText) {
        super(context);
        this.context = context;
        this.topText = topText;
        // Both labels must be stored before initContent runs, because initContent reads them to
        // fill the two TextViews.
        this.bottomText = bottomText;
        initContent();
    }

    /**
     * init layout
     */
    public void initContent() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dlg_custom_go_support, null);
        this.setContentView(contentView);

        LinearLayout mask = contentView.findViewById(R.id.ll_main);
        mainLayout = contentView.findViewById(R.id.llyt_main);
        TextView tvTop = contentView.findViewById(R.id.tv_top_title);
        TextView tvBottom = contentView.findViewById(R.id.tv_bottom_title);

        tvTop.setText(StringUtils.nullToEmpty(topText));
        tvBottom.setText(StringUtils.nullToEmpty(bottomText));

        mask.setOnClickListener(new GoSupportClickListener());
        tvTop.setOnClickListener(new GoSupportClickListener());
        tvBottom.setOnClickListener(new GoSupportClickListener());

        this.setContentView(contentView);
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
        // The panel is 70% of the cached screen width, cast to int. For example, 1080 px gives 756
        // px and 1081 px gives 756.7, which truncates to 756.
        layoutParams.width = (int) (AppConfig.INSTANCE.getScreenWidth() * 0.7);
        mainLayout.setLayoutParams(layoutParams);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Sets the callback notified when an option is clicked.
     */
    public void setCallBack(GoSupportCallback callBack) {
        this.callback = callBack;
    }

    public interface GoSupportCallback {
        void onTopClick();

        void onBottomClick();
    }

    private class GoSupportClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // This check comes before the switch, so without a callback even a tap on the outer
            // ll_main area does not dismiss the window.
            if (callback == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.ll_main:
                    dismiss();
                    break;
                // Tapping an option only notifies the callback. Closing the window after a choice
                // is up to the callback.
                case R.id.tv_top_title:
                    callback.onTopClick();
                    break;
                case R.id.tv_bottom_title:
                    callback.onBottomClick();
                    break;
            }
        }
    }
}
