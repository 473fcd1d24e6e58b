/*
 * A mutable bean of three strings filled by setters. courseID has no getter, so only the chapter
 * and question ids can be read back, through the getter names given on the class.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * One favourite to upload. getChapterId reads chapterID and getChapterName reads questionID.
 */
public final class ChapterInfo {
	private String courseID;
	private String chapterID;
	private String questionID;

	public final void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public final void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public final String getChapterId() {
		return chapterID;
	}

	public final void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public final String getChapterName() {
		return questionID;
	}
}
