/*
 * A mutable string bean with a setter for every field but getters for only some. The question id,
 * type, content, options A to D, start, end and submit times, pass score, duration, remark and
 * sort order are set but have no getter here, so nothing reads them back through this class. Every
 * value stays a string as parsed, including the status, sequence and time limit, so numeric use
 * needs parsing first.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * A paper view as parsed from the server: paperId is the view id, userId the paper id, paperName
 * the view name, correctAnswer the paper type, userAnswer the open status, collectFlag the sequence,
 * totalScore the create time, score the status and answerStatus the contest time limit.
 */
public final class PaperQuestionDetail {
	private String paperId;
	private String userId;
	private String paperName;
	private String questionId;
	private String questionType;
	private String questionContent;
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;
	/**
	 * The contest time limit is held as text; a limit that was never set stays null.
	 */
	private String answerStatus;
	private String startTime;
	private String endTime;
	private String submitTime;
	/**
	 * Holds the status, so getScore returns a status value and not a mark.
	 */
	private String score;
	private String passScore;
	private String totalScore;
	private String duration;
	private String remark;
	private String sortOrder;
	private String correctAnswer;
	/**
	 * Holds the open status; getUserAnswer returns it unchanged.
	 */
	private String userAnswer;
	/**
	 * The sequence is held as text, so compared as strings "10" sorts before "2"; a numeric order
	 * needs parsing first.
	 */
	private String collectFlag;

	public final void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public final String getPaperId() {
		return paperId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public final String getPaperName() {
		return paperName;
	}

	public final void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public final void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public final void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public final void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public final void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public final void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public final void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public final void setAnswerStatus(String answerStatus) {
		this.answerStatus = answerStatus;
	}

	public final String getAnswerStatus() {
		return answerStatus;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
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

	public final void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public final String getTotalScore() {
		return totalScore;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public final String getCorrectAnswer() {
		return correctAnswer;
	}

	public final void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public final String getUserAnswer() {
		return userAnswer;
	}

	public final void setCollectFlag(String collectFlag) {
		this.collectFlag = collectFlag;
	}

	public final String getCollectFlag() {
		return collectFlag;
	}
}
