/*
 * Base for download jobs that keep their URL and put the actual work in run.
 */
package com.galdarix.uhome.starbox.scene.more.download;

/**
 * 异步任务执行单元
 *
 */
public abstract class  DownloadTask implements Runnable{

	protected String url;

	public DownloadTask(String url) {
		super();
		this.url = url;
	}
	
	/**
	 * 获取任务处理的URL
	 */
	public String getURL(){
		return url;
	}
	
	/**
	 * 实现具体的异步处理用例
	 */
	public abstract void run();
	

}
