/*
 * String-valued counterpart of ParamSequence: max, min and step are kept as strings without
 * parsing, and the three-argument constructor copies each into an ori field with no setter, so
 * setters change only the current values. The type string is "time-sequence", and correctorResult
 * holds a separate instance.
 */
package com.galdarix.uhome.starbox.module.device.model;

public class ParamTimeSequence extends Parameter {
	private String max;
	private String min;
	private String step;
	
	/**
	 * Leaves every field null.
	 */
	public ParamTimeSequence(){};

	public ParamTimeSequence(String max, String min, String step){
		this.max = max;
		this.oriMax = max;
		this.min = min;
		this.oriMin = min;
		this.step = step;
		this.oriStep = step;
	}

	
	
	public String getMax() {
		return max;
	}



	public void setMax(String max) {
		this.max = max;
	}



	public String getMin() {
		return min;
	}



	public void setMin(String min) {
		this.min = min;
	}



	public String getStep() {
		return step;
	}



	public void setStep(String step) {
		this.step = step;
	}


	

	
	public String getOriMax() {
		return oriMax;
	}

	public String getOriMin() {
		return oriMin;
	}
	public String getOriStep() {
		return oriStep;
	}

	public void setCorrectorResult(ParamTimeSequence correctorResult) {
		this.correctorResult = correctorResult;
	}

	private ParamTimeSequence correctorResult; 
	public ParamTimeSequence getCorrectorResult() {
		return correctorResult;
	}

	/**
	 * Assigned only by the three-argument constructor.
	 */
	private String oriMax;
	private String oriMin;
	private String oriStep;


	@Override
	String getParamType() {
		return TIME_SEQUENCE;
	}

}
