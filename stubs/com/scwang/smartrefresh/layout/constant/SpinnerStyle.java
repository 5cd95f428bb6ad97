package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout v1's spinner styles (the library is served by no registry): how
 * a header or footer moves while the content is pulled. The order matches the srlSpinnerStyle
 * attribute's values.
 */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
