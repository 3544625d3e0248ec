/*
 * App-wide holder for the scene being edited. It keeps one shared SceneItemBean, which getBean
 * recreates when null, clean replaces with an empty one and getCommand serializes.
 */
package com.galdarix.uhome.starbox.device.interactive.bean;

import android.text.TextUtils;

import org.androidannotations.annotations.EBean;

/**
 * 场景单例对象
 */
@EBean(scope=EBean.Scope.Singleton)
public class SceneSingleBean {
	SceneItemBean bean=new SceneItemBean();

	public SceneItemBean getBean() {
		if(bean==null)bean=new SceneItemBean();
		return bean;
	}

	public void setBean(SceneItemBean bean) {
		this.bean = bean;
	}
	
	/**
	 * Compares against each action's raw sub MAC id, so a host child matches only in its "1-n"
	 * form.
	 */
	public boolean containsAnswerDevice(String deviceId){
		if(bean!=null&&!TextUtils.isEmpty(deviceId)){
			for (AnswerBean answer : bean.getAnswerBeanList()) {
				if(deviceId.equals(answer.getSubMacId()))return true;
			}
		}
		return false;
	}
	public void clean(){
		bean=new SceneItemBean();
	}
	
	public String getCommand(){
		return bean!=null?bean.getCommand():"";
	}
}
