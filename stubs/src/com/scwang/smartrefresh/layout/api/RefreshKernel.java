/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): not served by any registry
 * here; written from the app's callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The layout's handle given to a header or footer in onInitialized. The app's headers and footers
 * call nothing on it, so it has no members here.
 */
public interface RefreshKernel {
}
