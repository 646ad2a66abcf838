/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): not served by any registry
 * here; written from the app's callers.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * States of a SmartRefreshLayout, reported to its header and footer through onStateChanged.
 * The pull states go down (header) and up (footer); Refreshing and Loading hold until the layout
 * is closed, then the Finish states last until the spinner is back at rest (None).
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
