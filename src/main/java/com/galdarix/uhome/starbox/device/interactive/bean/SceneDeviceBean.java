/*
 * Serializable display model for one device used in a scene. It holds a name, on/off status
 * labels, three sizes of on/off icon resource ids, the on state, a checked flag, identifying ids
 * and a reference to the underlying Zigbee or network device. Builder-style setters (name,
 * statusOn, the icon setters and setOn) return this so values can be chained, while ordinary
 * setters return void. The *ByStatus getters choose the on or off variant from a flag passed in
 * rather than from the bean's own isOn. deviceToBean converts a host child device into a bean with
 * air-conditioner labels and icons.
 */
package com.galdarix.uhome.starbox.device.interactive.bean;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;

import java.io.Serializable;

/**
 * 场景使用的设备对象
 */
public class SceneDeviceBean implements Serializable {
	String name;
	String deviceId;
	String mac;
	/**
	 * deviceToBean always sets this to false; AnswerBean keeps its own Zigbee test based on the
	 * sub MAC id.
	 */
	boolean isZigbeeDevice;
	/**
	 * For host child devices this holds the device's room id, which AnswerBean.getSubName shows as
	 * the label.
	 */
	String roomName;
	
	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	/**
	 * deviceToBean does not set this, so converted network devices keep 0.
	 */
	int typeId;
	String statusOn;
	String statusOff;
	/**
	 * isOn is the state the scene action applies, set through setOn; isChecked is a separate
	 * selection flag read only through isChecked().
	 */
	boolean isOn;
	boolean isChecked;
	/**
	 * Drawable resource ids; each is 0 until set.
	 */
	int listIconOn,listIconOff,midIconOn,midIconOff,largeIconOn,largeIconOff;
	BaseZigbee zigbee;
	Device device;
	
	
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public boolean isZigbeeDevice() {
		return isZigbeeDevice;
	}

	public void setZigbeeDevice(boolean isZigbeeDevice) {
		this.isZigbeeDevice = isZigbeeDevice;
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

	public SceneDeviceBean name(String name){
		this.name=name;
		return this;
	}
	public SceneDeviceBean statusOn(String statusOn){
		this.statusOn=statusOn;
		return this;
	}
	public SceneDeviceBean statusOff(String statusOff){
		this.statusOff=statusOff;
		return this;
	}
	public SceneDeviceBean listIconOn(int listIconOn){
		this.listIconOn=listIconOn;
		return this;
	}
	public SceneDeviceBean listIconOff(int listIconOff){
		this.listIconOff=listIconOff;
		return this;
	}
	public SceneDeviceBean midIconOn(int midIconOn){
		this.midIconOn=midIconOn;
		return this;
	}
	public SceneDeviceBean midIconOff(int midIconOff){
		this.midIconOff=midIconOff;
		return this;
	}
	public SceneDeviceBean largeIconOn(int largeIconOn){
		this.largeIconOn=largeIconOn;
		return this;
	}
	public SceneDeviceBean largeIconOff(int largeIconOff){
		this.largeIconOff=largeIconOff;
		return this;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStatusOn() {
		return statusOn;
	}
	public void setStatusOn(String statusOn) {
		this.statusOn = statusOn;
	}
	public String getStatusOff() {
		return statusOff;
	}
	public void setStatusOff(String statusOff) {
		this.statusOff = statusOff;
	}
	public boolean isOn() {
		return isOn;
	}
	public SceneDeviceBean setOn(boolean isOn) {
		this.isOn = isOn;
		return this;
	}
	public int getListIconOn() {
		return listIconOn;
	}
	public void setListIconOn(int listIconOn) {
		this.listIconOn = listIconOn;
	}
	public int getListIconOff() {
		return listIconOff;
	}
	public void setListIconOff(int listIconOff) {
		this.listIconOff = listIconOff;
	}
	public int getlargeIconOn() {
		return largeIconOn;
	}
	public void setlargeIconOn(int largeIconOn) {
		this.largeIconOn = largeIconOn;
	}
	public int getlargeIconOff() {
		return largeIconOff;
	}
	public void setlargeIconOff(int largeIconOff) {
		this.largeIconOff = largeIconOff;
	}
	/**
	 * Uses the argument, not the isOn field, so one bean can render either state;
	 * getmidIconByStatus, getLargeIconByStatus and getStatusByStatus follow the same rule.
	 */
	public int getListIconByStatus(boolean isOn){
		if(isOn){
			return listIconOn;
		}else{
			return listIconOff;
		}
	}
	public int getmidIconByStatus(boolean isOn){
		if(isOn){
			return midIconOn;
		}else{
			return midIconOff;
		}
	}
	public int getLargeIconByStatus(boolean isOn){
		if(isOn){
			return largeIconOn;
		}else{
			return largeIconOff;
		}
	}
	public String getStatusByStatus(boolean isOn){
		if(isOn){
			return statusOn;
		}else{
			return statusOff;
		}
	}
	
	/**
	 * 空调网络设备 转换为SceneDeviceBean对象
	 */
	public static SceneDeviceBean deviceToBean(Device device){
		// Defaults the on state to false.
		return deviceToBean(device, false);
	}
	/**
	 * Every network device starts with the air-conditioner name, labels and icons, and is renamed
	 * only when its type id equals one of the two fixed ids. deviceId is rebuilt as "1-" plus the
	 * sub number, so sub number 3 gives "1-3", the hyphenated form that AnswerBean treats as a
	 * non-Zigbee id.
	 */
	public static SceneDeviceBean deviceToBean(Device device,boolean isOn){
		SceneDeviceBean   bean= new SceneDeviceBean();
	    String id1="111c1200240008100d8101504018000000000000000000000000000000000000";//新风机
		String id2="111c1200240008100d8101504018004500000000000000000000000000000000";//全热机
		bean.name("空调").statusOn("打开").statusOff("关闭")
		   .listIconOn(R.drawable.icon_item_ac_on).listIconOff(R.drawable.icon_item_ac_off)
		   .midIconOn(R.drawable.ic_scene_mid_ac_on).midIconOff(R.drawable.ic_scene_mid_ac_off)
		   .largeIconOn(R.drawable.ic_scene_status_ac_on).largeIconOff(R.drawable.ic_scene_status_ac_off);
		if(id1.equals(device.getTypeId())){//新风机
			bean.name("新风机");
		}else if(id2.equals(device.getTypeId())){
			bean.name("全热机");
		}
		bean.setRoomName(device.getRoomId());
		bean.setDevice(device);
		bean.setDeviceId("1-"+device.getSubNo());
		bean.setMac(device.getMac());
		bean.setZigbeeDevice(false);
		bean.setOn(isOn);
		
		return bean;
	}
}
