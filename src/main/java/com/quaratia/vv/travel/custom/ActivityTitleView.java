package com.quaratia.vv.travel.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratia.vv.travel.R;
import com.quaratia.vv.travel.custom.callback.TitleBarCallback;

/**
 * Covers operations on the activity's title view.
 */

public class ActivityTitleView extends RelativeLayout implements
        View.OnClickListener {
    private ImageView leftImage; // left image view in the top bar
    private ImageView rightImage; // right image view in the top bar
    private TextView titleText; // middle text view in the top bar
    private TextView rightText; // right text view in the top bar
    private RelativeLayout container; // the container of the custom top bar
    private Context context;
    private TitleBarCallback callback;

    /**
     * Inflating with this as the root attaches the layout to this view, so the returned view is
     * this view and the lookups below search the whole bar.
     */
    public ActivityTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = View.inflate(context, R.layout.view_my_title_bar, this);
        // Must run before bindClickListeners, which uses the fields set here.
        initViews(view);
        bindClickListeners();
    }

    /**
     * Initialize each sub-control of the custom top bar
     *
     * @param view the inflated title bar view
     */
    private void initViews(View view) {
        container = view.findViewById(R.id.rl_container);
        leftImage = view.findViewById(R.id.view_my_title_iv_left);
        rightImage = view.findViewById(R.id.view_my_title_iv_right);
        titleText = view.findViewById(R.id.view_my_title_tv_title);
        rightText = view.findViewById(R.id.view_my_title_tv_right);
    }

    /**
     * All three views share this view's onClick, which dispatches by view id; the title text and
     * the container get no listener.
     */
    private void bindClickListeners() {
        rightImage.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    // ---------------------------------------------------------------------------------
    //                                  Setters and Getters
    // ---------------------------------------------------------------------------------
    public void setIvLeftShow(boolean b) {
        // GONE rather than INVISIBLE, so the hidden image takes no space and the rest of the bar
        // reflows.
        if (b) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }

    public void setIvRightShow(boolean b) {
        if (b) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }

    public String getRightTextString() {
        String rightStr = null;
        if (null != rightImage) {
            rightStr = "" + rightText.getText().toString();
        }
        return rightStr;
    }

    // params string for title
    public void setTitle(String titleStr) {
        titleText.setText(titleStr);
    }


    public void setRightEnable(boolean enable) {
        // Disabling also recolours the text to default_black; enabling only sets the enabled flag
        // and leaves the colour as it is.
        if (enable) {
            rightText.setEnabled(true);
        } else {
            rightText.setTextColor(getResources().getColor(R.color.default_black));
            rightText.setEnabled(false);
        }
    }

    public void setLeftImg(int imgId) {
        // params imgId for the left image id
        leftImage.setImageResource(imgId);
    }


    public void setRightText(String titleStr) {
        // params  titleStr for the right text string
        rightText.setText(titleStr);
    }


    // params   rightDrawable  image id for the right image view of the top bar
    public void setIvRightImg(int rightDrawable) {
        rightImage.setImageResource(rightDrawable);
    }


    /**
     * May be null; then every click in the bar is ignored.
     */
    public void setCallBack(TitleBarCallback callback) {
        this.callback = callback;
    }

    // ---------------------------------------------------------------------------------
    //                                   Click Listener
    // ---------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        if (callback == null) {
            return;
        }
        // Each id maps to one callback method: the left image to onLeftImageClick, the right text
        // to onRightTextClick, and the right image to onRightImageClick.
        switch (view.getId())
        {
            case R.id.view_my_title_iv_left:
                callback.onLeftImageClick();
                break;
            case R.id.view_my_title_tv_right:
                callback.onRightTextClick();
                break;
            case R.id.view_my_title_iv_right:
                callback.onRightImageClick();
                break;
        }

    }
}
