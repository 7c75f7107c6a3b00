package com.brinora.Components.video.Utils;

/**
 * 视频云账号配置，拼进视频接口的查询串（QcRequestHelper 的视频列表请求、MediaPlayActivity 的播放地址请求）。
 */
public class ConfigUtil {

	/** 本应用在视频云上的账号 */
	public static String ccuserid = "brinora";

	/** 视频列表从哪个视频 id 开始取，空串表示从头开始 */
	public static String ccstartId = "";
}
