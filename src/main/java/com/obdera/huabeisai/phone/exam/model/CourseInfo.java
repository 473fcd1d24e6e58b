/*
 * A mutable string bean filled field by field from parsed server data. Only five fields have
 * getters. teacherName, teacherId, startDate and remark are set but cannot be read back through
 * this class.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * A question type as parsed from the server: courseName is the view type id, courseCode the view
 * type name, courseType the type id, locationName the create time and endDate the paper type name.
 */
public final class CourseInfo {
	private String courseName;
	private String courseCode;
	private String courseType;
	private String locationName;
	private String teacherName;
	private String teacherId;
	private String startDate;
	private String endDate;
	private String remark;

	public final void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/**
	 * Returns what setCourseName stored, unchanged. None of the fields is converted between its
	 * name and the content it actually holds.
	 */
	public final String getCourseName() {
		return courseName;
	}

	public final void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public final String getCourseCode() {
		return courseCode;
	}

	public final void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public final String getCourseType() {
		return courseType;
	}

	public final void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public final String getLocationName() {
		return locationName;
	}

	public final void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public final void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public final void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public final String getEndDate() {
		return endDate;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}
}
