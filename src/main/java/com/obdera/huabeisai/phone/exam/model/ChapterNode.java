/*
 * A mutable string bean with one setter per field. Every value is kept as text, scores and times
 * included, so any numeric use needs parsing by the reader. scoreID is the one field whose getter
 * carries its own name; every other getter returns the field mapped to it on the class.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * One attempt to upload (qz_member_paper_score row). getNodeName reads paperViewID, getParentId
 * courseID, getDepth totalScore, getOrderNum paperScore, getNodeType spendTime and getRemark centerID.
 */
public final class ChapterNode {
	private String paperViewID;
	private String courseID;
	/**
	 * Stored exactly as set, with no numeric check, so an empty or non-numeric score passes
	 * through unchanged.
	 */
	private String totalScore;
	private String paperScore;
	private String spendTime;
	private String scoreID;
	private String centerID;

	public final void setPaperViewID(String paperViewID) {
		this.paperViewID = paperViewID;
	}

	public final String getNodeName() {
		return paperViewID;
	}

	public final void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public final String getParentId() {
		return courseID;
	}

	public final void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public final String getDepth() {
		return totalScore;
	}

	public final void setPaperScore(String paperScore) {
		this.paperScore = paperScore;
	}

	public final String getOrderNum() {
		return paperScore;
	}

	public final void setSpendTime(String spendTime) {
		this.spendTime = spendTime;
	}

	public final String getNodeType() {
		return spendTime;
	}

	public final void setScoreID(String scoreID) {
		this.scoreID = scoreID;
	}

	public final String getScoreID() {
		return scoreID;
	}

	public final void setCenterID(String centerID) {
		this.centerID = centerID;
	}

	public final String getRemark() {
		return centerID;
	}
}
