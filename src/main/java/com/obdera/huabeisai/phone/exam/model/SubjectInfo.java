/*
 * Mutable holder of string fields, all null until set, each written by its own setter. Every field
 * except hint and tag can be read back; those two are only stored.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * A paper part (qz_paper_part row) or a question view type shown as a part.
 */
public final class SubjectInfo {
	private String subjectId;
	private String subjectName;
	private String title;
	private String content;
	private String remark;
	private String note;
	private String hint;
	private String tag;

	/**
	 * The id is kept as a string with no numeric parsing, so any text is stored as given.
	 */
	public final void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public final String getSubjectId() {
		return subjectId;
	}

	public final void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public final String getSubjectName() {
		return subjectName;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getContent() {
		return content;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getNote() {
		return note;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}
}
