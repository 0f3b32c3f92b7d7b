// Stand-in for SmartRefreshLayout 1.x: how a header/footer moves relative to the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    FixedFront
}
