/*
 * Mutable record of a string key and an int playback position, plus a total. Position and total
 * start at 0, and the setters store values without bounds checks.
 */
package com.obdera.huabeisai.phone.course.model;

public final class ProgressRecord {
	private String	key;
	private int		position	= 0;

	public final String getKey() {
		return this.key;
	}

	public final void setPosition(int pos) {
		this.position = pos;
	}

	public final void setKey(String nodeUid) {
		this.key = nodeUid;
	}

	public final int getPosition() {
		return this.position;
	}

	private int	total	= 0;

	public final void setTotal(int total) {
		this.total = total;
	}

	public final int getTotal() {
		return this.total;
	}

}
