/*
 * Holds one scene: a trigger parsed into a TriggerBean, an ordered list of action AnswerBeans, the
 * starbox MAC and the raw command it came from. getInstance parses a command shaped like
 * "<trigger>#<action>:<action>..." and returns null unless the trigger resolves and at least one
 * action resolves. getCommand writes the current trigger and actions back into that shape. clone
 * re-parses the stored raw command, so edits made to the beans afterwards are not carried into the
 * copy.
 */
package com.galdarix.uhome.starbox.device.interactive.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SceneItemBean implements Cloneable{
	private String starBoxMac;
	private String sceneValue;
	private TriggerBean triggerBean;
	private List<AnswerBean> answerBeanList=new ArrayList<AnswerBean>();
	public TriggerBean getTriggerBean() {
		return triggerBean;
	}
	public void setTriggerBean(TriggerBean triggerBean) {
		this.triggerBean = triggerBean;
	}
	public List<AnswerBean> getAnswerBeanList() {
		return answerBeanList;
	}
	public void setAnswerBeanList(List<AnswerBean> answerBeanList) {
		this.answerBeanList = answerBeanList;
	}
	public String getStarBoxMac() {
		return starBoxMac;
	}
	public void setStarBoxMac(String starBoxMac) {
		this.starBoxMac = starBoxMac;
	}
	
	public String getSceneValue() {
		return sceneValue;
	}
	public void setSceneValue(String sceneValue) {
		this.sceneValue = sceneValue;
	}
	
	/**
	 * Two scenes are equal when their trigger Zigbee devices are equal, whatever their actions.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof SceneItemBean){
			SceneItemBean bean=(SceneItemBean)o;
			return this.triggerBean.zigbee.equals(bean.triggerBean.zigbee);
		}
		return false;
	}
	public static SceneItemBean getInstance(Context context, String starBoxMac,String command){
		SceneItemBean result= new SceneItemBean();
		if(command.contains("#")){
			
			String[] parts= command.split("#");
			if(parts.length>=2){
				result.sceneValue=command;
				result.starBoxMac=starBoxMac;
				// Example: "5_1_8_20#a1_1:1-3_0" gives trigger token "5_1_8_20" and action tokens
				// "a1_1" and "1-3_0". Text after a second '#' is ignored.
				result.triggerBean=TriggerBean.getInstance(context, starBoxMac, parts[0]);
				String[] answerCommands=parts[1].split(":");
				for (int i = 0; i < answerCommands.length; i++) {
					AnswerBean answer = AnswerBean.getInstance(context, starBoxMac, answerCommands[i]);
					// Unresolvable actions are dropped one by one rather than failing the whole
					// scene.
					if(answer!=null)
					result.answerBeanList.add(answer);
				}
				if(result.triggerBean==null||(result.answerBeanList.size()<=0) ){
					result=null;
				}
			}else result=null;
		}else result=null;
		return result;
	}
	public List<SceneDeviceBean> getSceneDeviceList(){
		List<SceneDeviceBean> list=new ArrayList<SceneDeviceBean>();
		for (AnswerBean answer : answerBeanList) {
			if(answer.getZigbee()!=null||answer.getDevice()!=null)
			list.add(answer.getDeviceBean());
		}
		return list;
	}
	public String getCommand(){
		StringBuilder builder=new StringBuilder();
		if(triggerBean!=null&&answerBeanList!=null&&answerBeanList.size()>0){
			// The trigger is written as its Zigbee sub number, 1 or 0 for on, then the start and
			// end times, e.g. "5_1_8_20#". Actions follow, separated by ':'.
			builder.append(triggerBean.getZigbee().getSubNo())
			.append("_")
			.append(triggerBean.isOn?"1":"0")
			.append("_")
			.append(triggerBean.getStartTime())
			.append("_")
			.append(triggerBean.getEndTime())
			.append("#");
			int index=0;
			for (AnswerBean bean : answerBeanList) {
				if(index>0)builder.append(":");
				builder.append(bean.getSubMacId())
				.append("_")
				.append(bean.isPowerOn?"1":"0");
				index++;
			}
			return builder.toString();
		}
		// Returns an empty string when there is no trigger or no action.
		return "";
	}
	
	
	public  SceneItemBean clone(Context context){
		return getInstance(context, getStarBoxMac(), getSceneValue());
	}
	
}
