/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): not served by any registry
 * here; written from the app's callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The view shown below the content while more items load.
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * Tells the footer whether the list has no more data.
     *
     * @return true if the footer handled it
     */
    boolean setNoMoreData(boolean noMoreData);
}
