/*
 * Android Application subclass that publishes itself in the static instance during onCreate and
 * keeps a static list of Activities so the whole app can be closed in one call. It also holds a
 * cached Teacher list and an authorization Date for sharing between screens, plus a current-time
 * helper.
 */
package com.brinora.Model;

import android.app.Activity;
import android.app.Application;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class MemoryApplication extends Application implements Serializable{
	private static final long serialVersionUID = 1L;
	// 暂存缓存Teacher对象
	private ArrayList<Teacher> yqyteachers = new ArrayList<Teacher>();
	public ArrayList<Teacher> getYqyteachers() {
		return yqyteachers;
	}
	
	public void setYqyteachers(ArrayList<Teacher> yqyteachers) {
		this.yqyteachers = yqyteachers;
	}
	/**
	 * 客服电话
	 */
	public static final String TEL = "4000000000";
	/**当前App实例*/
	public static MemoryApplication instance;
	/**将所有打开的Activity集中管理,便于在程序退出时关闭所有页面*/
	public static ArrayList<Activity> allActivities = new ArrayList<Activity>();
	
	/**
	 * 关闭所有Activity
	 */
	public static void finishAllActivities(){
		// Finishes each listed Activity that is not already finishing and skips null entries; the
		// list itself is left unchanged.
		for(Activity activity : allActivities){
			if(activity != null && !activity.isFinishing()){
				   activity.finish();
			}
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// instance stays null until the framework calls onCreate.
		instance = this;
		
	}
	
	@Override
	public void onTerminate() {
	   super.onTerminate();
	}
	
	public MemoryApplication(){
		
		
		
	}
	
	
	public long getNowTime(){
		  // Milliseconds since the Unix epoch, read from the system clock.
		  return  new Date().getTime();
	}
	
	/**
	 * 注册后的投顾授权时间
	 */
	private Date registAuthorityTime;

	public Date getRegistAuthorityTime() {
		return registAuthorityTime;
	}

	public void setRegistAuthorityTime(Date registAuthorityTime) {
		this.registAuthorityTime = registAuthorityTime;
	}
	
	private long nowTime;

  
	
}
