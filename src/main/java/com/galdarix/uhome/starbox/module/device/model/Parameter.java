/*
 * Base for device parameters: each subclass reports its kind through getParamType, and this class
 * keeps the current value string, a selected index and a needCorrect flag.
 */
package com.galdarix.uhome.starbox.module.device.model;

/**
 * 设备参数基类
 *
 */
public abstract class Parameter {	
	private String type;
	/**
	 * Starts at 1, not 0, until setIndex or ParamEnumeration.getItem changes it.
	 */
	private int index=1;
	private String currentValue;
	private String correctorRelative;
	boolean needCorrect;
	int correctPriority;
	
	public void setCurrentValue(String value){
		currentValue = value;
	}

	public String getCurrentValue() {
		return currentValue;
	}
	
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index= index;
	}
	public String getType() {
		  
		// Recomputed from the subclass on each call, so the type field holds a value only after
		// getType has run.
		type =  getParamType();
		return type;
	}
	
	public boolean isNeedCorrect() {
		return needCorrect;
	}

	public void setNeedCorrect(boolean needCorrect) {
		this.needCorrect = needCorrect;
	}
	
	abstract String getParamType();
	/**
	 * One of these four strings is what each getParamType override returns.
	 */
	public static String SWITCH= "switch";
	
	public static String ENUMERATION = "enumeration";
	public static String SEQUENCE = "sequence";	
	public static String TIME_SEQUENCE = "time-sequence";
	
}
