/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): not served by any registry
 * here; written from the app's callers.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer is placed while the spinner moves.
 */
public enum SpinnerStyle {
    /**
     * The view follows the edge of the content: the layout moves it with the content on every
     * spinner change, then lets the view adjust itself in onMoving.
     */
    Translate
}
