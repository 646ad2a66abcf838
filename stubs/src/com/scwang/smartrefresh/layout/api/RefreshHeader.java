/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): not served by any registry
 * here; written from the app's callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The view shown above the content when it is pulled down.
 */
public interface RefreshHeader extends RefreshInternal {
}
