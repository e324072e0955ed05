/*
 * Implementers get one call per click, with no arguments and no result.
 */
package com.quaratia.vv.travel.custom.callback;

/**
 * Clicks on the title bar's left image, right image and right text.
 */
public interface TitleBarCallback {
    void onLeftImageClick();

    void onRightImageClick();

    void onRightTextClick();
}
