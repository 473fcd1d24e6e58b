/*
 * Three-string holder, each field written by its setter and read by a differently named getter;
 * unset values read as null, and the score is kept as text, not a number.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * One answer of an attempt to upload. getSubjectName reads questionID, getSubjectId userAnswer and
 * getSubjectCode userScore.
 */
public final class SubjectMeta {
	private String questionID;
	private String userAnswer;
	private String userScore;

	public final void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public final String getSubjectName() {
		return questionID;
	}

	public final void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public final String getSubjectId() {
		return userAnswer;
	}

	public final void setUserScore(String userScore) {
		this.userScore = userScore;
	}

	public final String getSubjectCode() {
		return userScore;
	}
}
