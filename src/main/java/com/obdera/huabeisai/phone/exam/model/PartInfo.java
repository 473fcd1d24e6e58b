/*
 * Plain mutable holder whose string fields are filled by setters after construction; nothing is
 * checked or converted, so unset fields stay null. Only userId, paperId, partId, partName, state
 * and endTime can be read back; the other fields are only written.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * A site course (qz_site_course row). The site course id is kept as userId, the course id as
 * paperId and the site course name as partId; setSiteCourseId, setCourseId and setSiteCourseName
 * write the same three fields.
 */
public final class PartInfo {
	private String userId;
	private String paperId;
	private String partId;
	private String sessionId;
	private String partName;
	private String title;
	private String state;
	private String startTime;
	private String endTime;
	private String score;
	private String passScore;
	private String remark;

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public final String getPaperId() {
		return paperId;
	}

	public final void setPartId(String partId) {
		this.partId = partId;
	}

	public final String getPartId() {
		return partId;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void setPartName(String partName) {
		this.partName = partName;
	}

	public final String getPartName() {
		return partName;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setState(String state) {
		this.state = state;
	}

	public final String getState() {
		return state;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setScore(String score) {
		this.score = score;
	}

	public final void setPassScore(String passScore) {
		this.passScore = passScore;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Writes the same field as setUserId, so whichever of the two runs last decides what getUserId
	 * returns.
	 */
	public final void setSiteCourseId(String userId) {
		this.userId = userId;
	}

	/**
	 * Same field as setPaperId, so after this call getPaperId returns the course id.
	 */
	public final void setCourseId(String paperId) {
		this.paperId = paperId;
	}

	/**
	 * Same field as setPartId; getPartId returns whichever name was written last.
	 */
	public final void setSiteCourseName(String partId) {
		this.partId = partId;
	}
}
