// Stands in for SmartRefreshLayout 1.x's constant.SpinnerStyle (not served): the style a header or footer reports.
// No header or footer is built, so no style is called.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
}
