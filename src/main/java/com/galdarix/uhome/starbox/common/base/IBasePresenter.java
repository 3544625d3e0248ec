/*
 * Marker interface for presenters, used as the bound of IBaseView.
 */
package com.galdarix.uhome.starbox.common.base;

public interface IBasePresenter {

}
