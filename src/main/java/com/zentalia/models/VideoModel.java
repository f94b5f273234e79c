/*
 * Holds a count and the list of VideoSelectModel entries. length is set on its own and is not tied
 * to the list size.
 */
package com.zentalia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * raw/videos 中的动画列表
 */
public class VideoModel {
	private int length;
	private List<VideoSelectModel> models = new ArrayList<VideoSelectModel>();

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void addModel(VideoSelectModel model) {
		models.add(model);
	}

	public VideoSelectModel modelWithIndex(int index) {
		// Throws IndexOutOfBoundsException for an index below 0 or at or past the number of added
		// models.
		return models.get(index);
	}
}
