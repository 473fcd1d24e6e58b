package com.obdera.huabeisai.phone.course.model;

import java.io.Serializable;

/**
 * One entry of the download queue: the media url, the courseware's id and url, and the video's id,
 * list index and download type (1 audio). Index and type are plain ints with no range checked here.
 */
public final class CourseDetail implements Serializable {
	private String	title;
	private String	url;
	private String	cwareUrl;
	private String	videoId;
	private String	cwareId;
	private int		index;
	private int		type;

	public final int getIndex() {
		return this.index;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getVideoId() {
		return this.videoId;
	}

	public final void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public final String getCwareUrl() {
		return this.cwareUrl;
	}

	public final void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public final int getType() {
		return this.type;
	}

	public final void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public final String getCwareId() {
		return this.cwareId;
	}

}
