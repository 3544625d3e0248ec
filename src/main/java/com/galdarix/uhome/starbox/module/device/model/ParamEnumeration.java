/*
 * Enumerated device parameter: a list of allowed item strings plus a size, and a second reference
 * oriItemList that the two-argument constructor points at the same list. Reading through getItem
 * also records the requested index in the base class.
 */
package com.galdarix.uhome.starbox.module.device.model;

import java.util.List;

/**
 * 枚举数据
 *
 */
public class ParamEnumeration extends Parameter {
	/**
	 * size is stored separately and is never checked against itemList.size().
	 */
	int size;
	List<String> itemList;

	public ParamEnumeration(){};
	public ParamEnumeration(int size, List<String> itemList){
		this.size = size;
		this.itemList = itemList;
		// The same list object, not a copy, so edits to the list show through both fields;
		// setItemList later replaces only itemList.
		oriItemList = itemList;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setItemList(List<String> itemList) {
		this.itemList = itemList;
	}

	public int getSize() {
		return size;
	}

	public List<String> getItemList() {
		return itemList;
	}

	@Override
	String getParamType() {
		return ENUMERATION;
	}
	
	/**
	 * The index is stored even when out of range. Returns the item string, or the Integer -1 when
	 * the list is null or the index is outside it, e.g. index 3 on a 3-item list gives -1.
	 */
	public Object getItem(int index){
		setIndex(index);
		if(itemList !=null && index >= 0 && index < itemList.size()){
			return itemList.get(index);
		}else{
			return -1;
		}
		
	}
	
	private ParamEnumeration correctorResult;
	
	public ParamEnumeration getCorrectorResult() {
		return correctorResult;
	}
	public void setCorrectorResult(ParamEnumeration correctorResult) {
		this.correctorResult = correctorResult;
	}
	
	//模式数据不变管理
	List<String> oriItemList;
	
	public List<String> getOriItemList() {
		return oriItemList;
	}
	public void setOriItemList(List<String> oriItemList) {
		this.oriItemList = oriItemList;
	}

	
	
}
