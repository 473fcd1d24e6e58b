/*
 * Mutable holder for a course's descriptive data: id, name, start and end dates, teacher, summary,
 * cover and an int status. Dates and cover are kept as raw strings, and no setter checks its
 * argument.
 */
package com.obdera.huabeisai.phone.course.model;

public final class CourseInfo {
	private String	courseId;
	private String	courseName;
	private String	startDate;
	private String	endDate;
	private String	teacher;
	private String	summary;
	private String	cover;
	/**
	 * Plain int with no range enforced here; it reads 0 until setStatus is called.
	 */
	private int		status;

	public final String getCover() {
		return this.cover;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @param cover the cover to set
	 */
	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final String getTeacher() {
		return this.teacher;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getEndDate() {
		return this.endDate;
	}

	public final void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public final String getCourseId() {
		return this.courseId;
	}

	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public final String getCourseName() {
		return this.courseName;
	}

	public final void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public final String getStartDate() {
		return this.startDate;
	}

	public final void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	
	public final int getStatus() {
		return this.status;
	}

	public final void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
