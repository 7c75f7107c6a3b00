package com.brinora.Model;

/**
 * 研究方向分组（老师选择轮的左轮），来自 getAreaRequest，由 QcDataHelper.extractAreaListData 生成。
 * WheelPopup 用 group_id 匹配老师的 groupid，用 group_name 显示；"已签约"分组没有 group_id。
 */
public class Area {
	private String group_id;
	private String group_name;

	public Area() {
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
}
