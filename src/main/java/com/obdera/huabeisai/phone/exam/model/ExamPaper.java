/*
 * A mutable string bean for one centre record; every field starts as null and is set one at a
 * time. remark, duration, update time, create time and status are write-only here. Type, total
 * score, pass score, end time and sort order can be read back. All values stay text, so a numeric
 * comparison such as total score against pass score needs parsing by the reader.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * An exam centre (qz_center row). The centre id and name are kept as paperId and paperName;
 * setCenterId and setCenterName write the same two fields.
 */
public final class ExamPaper {
	private String paperId;
	private String paperName;
	private String paperType;
	private String totalScore;
	private String passScore;
	private String remark;
	private String duration;
	private String updateTime;
	private String endTime;
	private String createTime;
	private String status;
	private String sortOrder;

	public final void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public final String getPaperId() {
		return paperId;
	}

	public final void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public final String getPaperName() {
		return paperName;
	}

	public final void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	public final String getPaperType() {
		return paperType;
	}

	public final void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public final String getTotalScore() {
		return totalScore;
	}

	public final void setPassScore(String passScore) {
		this.passScore = passScore;
	}

	public final String getPassScore() {
		return passScore;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final String getSortOrder() {
		return sortOrder;
	}

	/**
	 * Writes paperId, so when both setPaperId and setCenterId are called, whichever ran last wins.
	 */
	public final void setCenterId(String paperId) {
		this.paperId = paperId;
	}

	/**
	 * The same rule holds for paperName: the later of setPaperName and setCenterName wins.
	 */
	public final void setCenterName(String paperName) {
		this.paperName = paperName;
	}
}
