/*
 * A mutable string bean whose fields carry chapter data under question-style names. difficulty,
 * analysis and optionB are set but have no getter, so those values cannot be read back from this
 * type. optionC and optionE hold different things depending on which list filled the object, so a
 * reader must know the source before interpreting them.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * A chapter (qz_chapter row): questionId is the chapter id, stem the chapter list id, answer the
 * chapter name, optionD the course id, optionA the status, optionC the create time (or the latest
 * record time in the lists) and optionE the chapter count (or the question count in the lists).
 */
public final class ExamQuestion {
	private String questionId;
	private String stem;
	private String answer;
	private String difficulty;
	private String optionD;
	private String analysis;
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionE;

	public final void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public final String getQuestionId() {
		return questionId;
	}

	public final void setStem(String stem) {
		this.stem = stem;
	}

	public final String getStem() {
		return stem;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final String getAnswer() {
		return answer;
	}

	public final void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public final void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public final String getOptionD() {
		return optionD;
	}

	public final void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public final void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public final String getOptionA() {
		return optionA;
	}

	public final void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public final void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public final String getOptionC() {
		return optionC;
	}

	public final void setOptionE(String optionE) {
		// Stored as text, with no parsing or check, so an empty or non-numeric count passes
		// through.
		this.optionE = optionE;
	}

	public final String getOptionE() {
		return optionE;
	}
}
