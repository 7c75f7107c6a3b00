/*
 * Holds a video's id, title, desp and image strings. The four-argument constructor leaves imageHi
 * null.
 */
package com.brinora.Model;

public class VideoInfo {
	
	public  VideoInfo(){
		
	}

	public  VideoInfo(String id,String title,String desp,String image){
		this.id = id;
		this.title=title;
		this.desp=desp;
		this.image=image;
	}
	public String id;
	public String title;
	public String desp;
	public String image;
	public String imageHi;
	
	@Override
	public String toString() {
		return "video id" + id + ",title=" + title ;
	}
}
