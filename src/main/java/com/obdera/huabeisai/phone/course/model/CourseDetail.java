package com.obdera.huabeisai.phone.course.model;

import java.io.Serializable;

/**
 * Holder for one detail entry: its remote url, version and hash next to the local path. Index and
 * count are plain ints with no range checked here.
 */
public final class CourseDetail implements Serializable {
	private String	title;
	private String	url;
	private String	version;
	private String	hash;
	private String	localPath;
	private int		index;
	private int		count;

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

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getHash() {
		return this.hash;
	}

	public final void setHash(String hash) {
		this.hash = hash;
	}

	public final String getVersion() {
		return this.version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final int getCount() {
		return this.count;
	}

	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public final String getLocalPath() {
		return this.localPath;
	}

}
