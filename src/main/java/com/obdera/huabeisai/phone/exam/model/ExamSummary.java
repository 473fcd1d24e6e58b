/*
 * A mutable string bean whose setter names do not match what they store. type and score are set
 * but never read here. time has no getter under its own name.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * A chapter list (qz_chapterlist row) as parsed from the server: name is the id, code the name,
 * state the course id, count the status, flag the chapter count; time holds the create time, read back
 * as getCreateTime.
 */
public final class ExamSummary {
	private String name;
	private String code;
	private String state;
	private String type;
	private String count;
	private String score;
	private String time;
	private String flag;

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getCode() {
		return code;
	}

	public final void setState(String state) {
		this.state = state;
	}

	public final String getState() {
		return state;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setCount(String count) {
		this.count = count;
	}

	public final String getCount() {
		return count;
	}

	public final void setScore(String score) {
		this.score = score;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Returns the chapter count as text; a value never set stays null rather than 0.
	 */
	public final String getFlag() {
		return flag;
	}

	public final String getCreateTime() {
		return time;
	}
}
