/*
 * Marker view contract for the interactive prompt screen, typed by the presenter it receives
 * through IBaseView.
 */
package com.galdarix.uhome.starbox.device.interactive.view;

import com.galdarix.uhome.starbox.common.base.IBaseView;
import com.galdarix.uhome.starbox.device.interactive.presenter.IinterPromptPresenter;

public interface IinterPromptView<P extends IinterPromptPresenter> extends IBaseView<P> {
}
