/*
 * Parses one scene action token of the form "<subMacId>_<0|1>" and resolves it to a target device:
 * either a Zigbee sub-device or a child device of the host given by the starbox MAC. getInstance
 * creates the bean through AnswerBean_, which injects the two device managers, then calls build.
 * It discards the bean when neither lookup found a match. isZigbeeDevice picks the branch: an id
 * without a hyphen is Zigbee, and an id like "1-3" is a host child whose number follows the
 * hyphen. getDeviceBean and getSubName then turn the resolved target into a SceneDeviceBean for
 * display, so they expect build to have found it.
 */
package com.galdarix.uhome.starbox.device.interactive.bean;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AnswerBean {
	BaseZigbee zigbee;//子设备
	Device device;
	public String subMacId;
	public String starboxMac;
	public boolean isPowerOn=false;
	@Bean
	ZigbeeDeviceManager zigbeeDeviceManager;
	@Bean
	UserDeviceManager userDeviceManager;
	@RootContext
	Context mContext;
	public String subName;
	
	/**
	 * An empty command or one without an underscore leaves both targets null, so getInstance
	 * returns null. Example: "1-3_1" gives subMacId "1-3" and isPowerOn true, and the host-child
	 * branch then searches for sub number 3.
	 */
	public void build(String starboxMac,String command){
		if(!TextUtils.isEmpty(command)&&command.contains("_")){
			String[] str = command.split("_");
			this.starboxMac =starboxMac;
			this.subMacId=str[0];
			isPowerOn="1".equals(str[1]);
			if(isZigbeeDevice()){
				List<BaseZigbee> listAll = zigbeeDeviceManager.getZigbeeList();
				for (int i = 0; i < listAll.size(); i++) {
					BaseZigbee zigbee = listAll.get(i);
					// A Zigbee match needs both the owning starbox MAC and the device id to agree,
					// and the first match in list order wins.
					if(zigbee.getMac().equals(starboxMac)&&zigbee.getDeviceId().equals(subMacId)){
						this.zigbee=zigbee;
						break;
					}
				}
			}else{
				int subNo = Integer.parseInt(subMacId.split("-")[1]);
				List<Device> devices = userDeviceManager.getHostDevChildren(starboxMac);
				for (int i = 0; i < devices.size(); i++) {
					Device device = devices.get(i);
					if(device.getSubNo()==subNo){
						this.device=device;
						break;
					}
				}
			}
		}
	}
	
	public static AnswerBean getInstance(Context context,String mac,String value){
		AnswerBean result= AnswerBean_.getInstance_(context);
		result.build(mac,value);
		// Returning null lets SceneItemBean drop tokens that name unknown devices.
		if(result.getZigbee()==null&&result.getDevice()==null){
			result=null;
		}
		return result;
	}
	
	private boolean isZigbeeDevice(){
		return !TextUtils.isEmpty(subMacId)&&!subMacId.contains("-");
	}

	public String getSubMacId() {
		return subMacId;
	}

	public void setSubMacId(String subMacId) {
		this.subMacId = subMacId;
	}

	public BaseZigbee getZigbee() {
		return zigbee;
	}

	public void setZigbee(BaseZigbee zigbee) {
		this.zigbee = zigbee;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}
	
	/**
	 * Zigbee targets reuse the device's own SceneDeviceBean with the on flag applied; host
	 * children are converted by deviceToBean.
	 */
	public SceneDeviceBean getDeviceBean(){
		if(isZigbeeDevice()){
			return getZigbee().getSceneDeviceBean().setOn(isPowerOn);
		}else{
			return SceneDeviceBean.deviceToBean(getDevice(),isPowerOn);
		}
	}
	/**
	 * Zigbee targets are labelled by device name and host children by roomName, which deviceToBean
	 * fills from the room id. The result is also kept in subName.
	 */
	public String getSubName(){
		if(isZigbeeDevice()){
			subName=getDeviceBean().getName();
		}else{
			subName=getDeviceBean().getRoomName();
		}
		return subName;
	}
}
