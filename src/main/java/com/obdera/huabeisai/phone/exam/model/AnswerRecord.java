/*
 * A mutable bean with no constructor logic. Every field starts as null or 0, so score shows the
 * "none" state until it is set. answerId has a setter but no getter, so nothing here reads it
 * back.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * One option of a question. userAnswer holds the option value ("A"), also read as getOptionLabel
 * and getValue; correctAnswer holds the option text, also read as getOptionText. score is the
 * display state: 0 none, 1 right, 2 wrong, 3 selected.
 */
public final class AnswerRecord {
	private int answerId;
	private String userAnswer;
	private String correctAnswer;
	/**
	 * Values outside 0 to 3 are stored as given; nothing checks the range.
	 */
	private int score;

	public final void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public final void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public final String getUserAnswer() {
		return userAnswer;
	}

	public final String getOptionLabel() {
		return userAnswer;
	}

	public final String getValue() {
		return userAnswer;
	}

	public final void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public final String getOptionText() {
		return correctAnswer;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final int getScore() {
		return score;
	}
}
