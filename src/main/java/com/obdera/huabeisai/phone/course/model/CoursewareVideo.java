/*
 * Serializable state for one video of a courseware list: identity and media URLs from the server,
 * plus playing and download state. CoursewareListTask sets vid, the URLs, title and length from
 * each courseware element and then marks type as "1". The other fields keep their defaults until a
 * caller sets them.
 */
package com.obdera.huabeisai.phone.course.model;

import java.io.Serializable;

public final class CoursewareVideo implements Serializable {

	private String	title;
	/**
	 * Duration in seconds, as returned by DateUtil.toSeconds for the length tag's text.
	 */
	private int		length;
	private int		studyTime	= 0;
	private String	vid;
	private String	videoUrl;
	private String	audioUrl;
	private String	innerCwareId;
	/**
	 * Defaults to "0"; objects built by CoursewareListTask are switched to "1" when their closing
	 * courseware tag is read.
	 */
	private String	type		= "0";
	private int		download	= 0;
	private int		order;
	private int		progress	= -1;		// 播放进度，默认为-1
	private int		score;

	public final String getVid() {
		return this.vid;
	}

	public final void setVid(String vid) {
		this.vid = vid;
	}

	public final void setDownload(int download) {
		this.download = download;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String name) {
		this.title = name;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final String getVideoUrl() {
		return this.videoUrl;
	}

	public final void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public final void setStudyTime(int studyTime) {
		this.studyTime = studyTime;
	}

	public final String getAudioUrl() {
		return this.audioUrl;
	}

	public final void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final String getType() {
		return this.type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final int getDownload() {
		return this.download;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final int getLength() {
		return this.length;
	}

	public final int getStudyTime() {
		return this.studyTime;
	}

	public final int getProgress() {
		return this.progress;
	}

	public final int getScore() {
		return this.score;
	}

	public final int getOrder() {
		return this.order;
	}

	@Override
	public final String toString() {
		return "vid=" + this.vid + " innerCwareId="
				+ this.innerCwareId + " download=" + this.download + " type=" + this.type;
	}

}
