/*
 * A mutable bean for one answer row. The ids, score and result are ints that start at 0, which
 * equals the "wrong" result until setResult runs. ExamDao.insertPaperQuestion reads every field
 * except remark.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * One answered question of an attempt (qz_member_paper_question row). result is 1 right, 0 wrong
 * and 2 typed. remark carries the create time where a wrong answer is listed.
 */
public final class PaperScore {
	private int questionId;
	private int userScore;
	/**
	 * Nothing checks the range; values other than 0, 1 and 2 are stored as given.
	 */
	private int result;
	private int paperScoreId;
	private String userAnswer;
	/**
	 * Not among the values that ExamDao.insertPaperQuestion binds.
	 */
	private String remark;

	public final void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public final int getQuestionId() {
		return questionId;
	}

	public final void setUserScore(int userScore) {
		this.userScore = userScore;
	}

	public final int getUserScore() {
		return userScore;
	}

	public final void setResult(int result) {
		this.result = result;
	}

	public final int getResult() {
		return result;
	}

	public final void setPaperScoreId(int paperScoreId) {
		this.paperScoreId = paperScoreId;
	}

	public final int getPaperScoreId() {
		return paperScoreId;
	}

	public final void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public final String getUserAnswer() {
		return userAnswer;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}
}
