/*
 * Mutable holder for a cache entry's path string and two int counters, size and count. The
 * accessors store and return values with no checks, and both ints start at 0.
 */
package com.obdera.huabeisai.phone.course.model;

public final class CacheRecord {
	private String	path;
	private int		size;
	private int		count;

	public final String getPath() {
		return this.path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final int getSize() {
		return this.size;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getCount() {
		return this.count;
	}
}
