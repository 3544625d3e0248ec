/*
 * Integer range parameter defined by max, min and step. The three-argument constructor also copies
 * each into an ori field that has no setter, so the constructed range stays readable after setMax,
 * setMin or setStep change it. correctorResult holds a separate ParamSequence.
 */
package com.galdarix.uhome.starbox.module.device.model;

/**
 * 连续数据
 *
 */
public class ParamSequence extends Parameter {
	private int max;
	private int min;
	private int step;
	
	/**
	 * Leaves all six ints at 0.
	 */
	public ParamSequence(){};
	public ParamSequence(int max, int min, int step){
		this.max = max;
		oriMax = max;
		this.min = min;
		oriMin = min;
		this.step = step;
		oriStep = step;
	}
	
	public int getMax() {
		return max;
	}
	public void setMax(int max) {
		this.max = max;
	}
	public int getMin() {
		return min;
	}
	public void setMin(int min) {
		this.min = min;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	
	@Override
	String getParamType() {
		return SEQUENCE;
	}
	
	private ParamSequence correctorResult;
	
	public ParamSequence getCorrectorResult() {
		return correctorResult;
	}
	public int getOriMax() {
		return oriMax;
	}
	public int getOriMin() {
		return oriMin;
	}
	public int getOriStep() {
		return oriStep;
	}
	public void setCorrectorResult(ParamSequence correctorResult) {
		this.correctorResult = correctorResult;
	}

	/**
	 * Assigned only by the three-argument constructor.
	 */
	private int oriMax;
	private int oriMin;
	private int oriStep;

}
