/*
 * Mutable holder for one question and its option list, filled field by field through setters.
 * Several getters are extra names over one field, so setCount(2) makes getCount, getType and
 * getScore all return 2. items is a raw List, so callers cast its elements themselves. Fields
 * never assigned stay null, 0 or 0.0.
 */
package com.obdera.huabeisai.phone.exam.model;

import java.util.List;

/**
 * A question (qz_question row) with its options. paperId holds the question id, paperName the
 * parent id, count the question type (also read as getType and getScore), chapterName the view type,
 * optionA the content, optionB the answer (also getAnswer), optionC the analysis (also getAnalysis),
 * optionD the time limit and difficulty the score. items holds the options as AnswerRecord.
 */
public final class QuestionItem {
	private String paperId;
	private String paperName;
	private int count;
	private String chapterName;
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;
	private String optionE;
	private float difficulty;
	private String tagText;
	private String analysisText;
	private String stemText;
	private String answerText;
	private String sourceText;
	private List items;

	public final void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public final String getPaperId() {
		return paperId;
	}

	public final void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public final String getPaperName() {
		return paperName;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * Reads count; a question type stored with setCount comes back here.
	 */
	public final int getType() {
		return count;
	}

	/**
	 * Returns count, not difficulty; a value written with setDifficulty is read only through
	 * getDifficulty.
	 */
	public final int getScore() {
		return count;
	}

	public final void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public final String getChapterName() {
		return chapterName;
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

	public final String getOptionB() {
		return optionB;
	}

	/**
	 * Returns optionB, so setOptionB changes both getOptionB and getAnswer.
	 */
	public final String getAnswer() {
		return optionB;
	}

	public final void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public final String getOptionC() {
		return optionC;
	}

	/**
	 * Returns optionC; setAnalysisText does not change this value because it writes analysisText
	 * instead.
	 */
	public final String getAnalysis() {
		return optionC;
	}

	public final void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public final String getOptionD() {
		return optionD;
	}

	/**
	 * No setter exists for optionE, so this returns null for every instance.
	 */
	public final String getOptionE() {
		return optionE;
	}

	public final void setDifficulty(float difficulty) {
		this.difficulty = difficulty;
	}

	public final float getDifficulty() {
		return difficulty;
	}

	public final void setTagText(String tagText) {
		this.tagText = tagText;
	}

	public final String getTagText() {
		return tagText;
	}

	public final void setAnalysisText(String analysisText) {
		this.analysisText = analysisText;
	}

	public final void setStemText(String stemText) {
		this.stemText = stemText;
	}

	public final String getStemText() {
		return stemText;
	}

	public final void setAnswerText(String answerText) {
		this.answerText = answerText;
	}

	public final void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getItems.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	public final List getItems() {
		return items;
	}
}
