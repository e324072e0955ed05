// Stands in for SmartRefreshLayout 1.x's constant.SpinnerStyle under the package the first-commit file a/g.java
// imports (b): the style a header or footer reports. No header or footer is built, so no style is called.
package com.scwang.smartrefresh.layout.b;

public enum SpinnerStyle {
}
