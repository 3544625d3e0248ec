/*
 * Top-level view contract binding each view to its presenter type.
 */
package com.galdarix.uhome.starbox.common.base;

/**
 * 顶级 视图接口
 */
public interface IBaseView <P extends IBasePresenter> {
	public void setPresenter(P presenter);

}
