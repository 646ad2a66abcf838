/*
 * Base view contract; isFinishing lets holders check the view's state before updating it.
 */
package com.taldatec.coolpaper.interfaces;

public interface IBaseView {
    boolean isFinishing();
}
