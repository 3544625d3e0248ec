/*
 * Parses the trigger part of a scene command, "<subNo>_<0|1>_<start>_<end>", and resolves the sub
 * number to a Zigbee device from ZigbeeDeviceManager. getInstance creates the bean through
 * TriggerBean_, so the manager is injected before build runs. It returns null when no device
 * matched.
 */
package com.galdarix.uhome.starbox.device.interactive.bean;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.uhome.starbox.common.utils.ParseUtils;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class TriggerBean {
	BaseZigbee zigbee;
	int startTime;
	int endTime;
	String subNo;
	boolean isOn;
	@Bean
	ZigbeeDeviceManager zigbeeDeviceManager;
	
	public void build(String starboxMac,String command){
		//1_1_8_20
		if(!TextUtils.isEmpty(command)&&command.split("_").length>=4){
			String[] str = command.split("_");
			this.subNo=str[0];
			this.isOn="1".equals(str[1]);
			this.startTime=ParseUtils.parseInt(str[2]);
			this.endTime=ParseUtils.parseInt(str[3]);
			List<BaseZigbee> listAll = zigbeeDeviceManager.getZigbeeList();
			for (int i = 0; i < listAll.size(); i++) {
				BaseZigbee zigbee = listAll.get(i);
				// Unlike AnswerBean, this match ignores the starbox MAC and takes the first device
				// in the list with the same sub number.
				if(zigbee.getSubNo().equals(subNo)){
					this.zigbee=zigbee;
					break;
				}
			}
		}
	}
	
	public static TriggerBean getInstance(Context context,String mac,String value){
		TriggerBean result= TriggerBean_.getInstance_(context);
		result.build(mac,value);
		if(result.getZigbee()==null){
			result=null;
		}
		return result;
	}
	
	public BaseZigbee getZigbee() {
		return zigbee;
	}

	public void setZigbee(BaseZigbee zigbee) {
		this.zigbee = zigbee;
	}

	public String getSubNo() {
		return subNo;
	}

	public void setSubNo(String subNo) {
		this.subNo = subNo;
	}

	public boolean isOn() {
		return isOn;
	}

	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	
}
