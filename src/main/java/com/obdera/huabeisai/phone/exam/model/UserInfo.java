/*
 * Three-string holder filled by setters; the getter names do not match the fields they return, so
 * readers must go by the pairing, and an unset value comes back null.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * One wrong answer to upload. getUserName reads userAnswer, getUserId questionID and getToken
 * chapterID.
 */
public final class UserInfo {
	private String userAnswer;
	private String chapterID;
	private String questionID;

	public final void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public final String getUserName() {
		return userAnswer;
	}

	public final void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public final String getToken() {
		return chapterID;
	}

	public final void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public final String getUserId() {
		return questionID;
	}
}
