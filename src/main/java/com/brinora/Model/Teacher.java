/*
 * Immutable teacher record set only by the constructor. The list parser also builds one named
 * "flag" with empty fields to mark an empty or rejected list.
 */
package com.brinora.Model;

/**
 * 老师（教学服务的签约老师），来自 teacher-data.json?ac=teacher
 */
public class Teacher {
	private String name;
	private String username;
	private String groupid;

	public Teacher(String name, String username, String groupid) {
		this.name = name;
		this.username = username;
		this.groupid = groupid;
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public String getGroupid() {
		return groupid;
	}
}
