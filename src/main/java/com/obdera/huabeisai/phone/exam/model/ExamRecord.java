/*
 * A mutable string bean for one paper-question link. Each setter stores its argument unchanged,
 * and each getter returns it without parsing the numeric or time values it carries. remark and
 * sortOrder are write-only. score is the one readable field that the class mapping leaves out.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * A paper-question link as parsed from the server: examId is the question id, examName the paper
 * id, startTime the part id, endTime the parent id, status the time limit, passScore the sequence and
 * duration the create time.
 */
public final class ExamRecord {
	private String examId;
	private String examName;
	private String startTime;
	private String endTime;
	/**
	 * The time limit arrives as text. Any unit or number check is left to the reader.
	 */
	private String status;
	private String score;
	/**
	 * The sequence is held as text, so a plain string sort puts "10" before "9".
	 */
	private String passScore;
	private String duration;
	private String remark;
	private String sortOrder;

	public final void setExamId(String examId) {
		this.examId = examId;
	}

	public final String getExamId() {
		return examId;
	}

	public final void setExamName(String examName) {
		this.examName = examName;
	}

	public final String getExamName() {
		return examName;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getStatus() {
		return status;
	}

	public final void setScore(String score) {
		this.score = score;
	}

	public final String getScore() {
		return score;
	}

	public final void setPassScore(String passScore) {
		this.passScore = passScore;
	}

	public final String getPassScore() {
		return passScore;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final String getDuration() {
		return duration;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
}
