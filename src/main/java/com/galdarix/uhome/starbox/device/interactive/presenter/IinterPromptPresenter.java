/*
 * Marker presenter contract for the interactive prompt screen, adding nothing to IBasePresenter.
 */
package com.galdarix.uhome.starbox.device.interactive.presenter;

import com.galdarix.uhome.starbox.common.base.IBasePresenter;

public interface IinterPromptPresenter extends IBasePresenter {
}
