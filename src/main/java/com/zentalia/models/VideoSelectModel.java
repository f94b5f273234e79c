/*
 * Four private strings exposed only through getters. Nothing in the class assigns them, so only
 * reflection can fill them.
 */
package com.zentalia.models;

/**
 * 一段动画：视频名、问题音效、选择题的两张图片
 */
public class VideoSelectModel {
	private String playerName;
	private String sound;
	private String wrong_pic;
	private String right_pic;

	public String getPlayerName() {
		return playerName;
	}

	public String getSound() {
		return sound;
	}

	public String getWrong_pic() {
		return wrong_pic;
	}

	public String getRight_pic() {
		return right_pic;
	}
}
