/*
 * Holds one course board; SyncCourseDataTask fills courseId from boardID and stores new rows in
 * faq_course.
 */
package com.obdera.huabeisai.phone.faq.model;

/**
 * 答疑板对应课程类
 */
public final class Course {
	private int courseId; // 课程id
	private String courseName; // 课程名称
	/**
	 * Links the course to a Major through majorID.
	 */
	private int majorId; // 对应专业id

	public final int getCourseId() {
		return courseId;
	}

	public final void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public final void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public final String getCourseName() {
		return courseName;
	}

	public final void setMajorId(int majorId) {
		this.majorId = majorId;
	}

	public final int getMajorId() {
		return majorId;
	}

}
