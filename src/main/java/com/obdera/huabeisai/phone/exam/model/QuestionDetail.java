/*
 * Mutable holder filled by setters, with fields left at 0, 0.0 or null until set. The id and name
 * accessors share fields, so a value written under one name is read back under the other:
 * setQuestionId(7) then getPaperId() returns 7. Analysis, explanation, tag and score can be
 * written, but no getter here returns them.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * A paper, a paper view or a recorded attempt. The id is read and written as id, questionId and
 * paperId, and the name as title and paperName; each pair is one field.
 */
public final class QuestionDetail {
	private int id;
	private String title;
	private String answer;
	private String analysis;
	private String explanation;
	private String media;
	private String tag;
	private String optionA;
	private int typeId;
	private int score;
	private int count;
	private int parentId;
	private int level;
	private float difficulty;

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * Writes id; after setId(3) then setQuestionId(5), getId, getQuestionId and getPaperId all
	 * return 5.
	 */
	public final void setQuestionId(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	public final int getQuestionId() {
		return id;
	}

	/**
	 * There is no setPaperId; the paper id is written through setId or setQuestionId.
	 */
	public final int getPaperId() {
		return id;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Overwrites title, so setTitle and setPaperName cannot hold different values on one object.
	 */
	public final void setPaperName(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final String getPaperName() {
		return title;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final String getAnswer() {
		return answer;
	}

	public final void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public final void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public final void setMedia(String media) {
		this.media = media;
	}

	public final String getMedia() {
		return media;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public final String getOptionA() {
		return optionA;
	}

	public final void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public final int getTypeId() {
		return typeId;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getCount() {
		return count;
	}

	public final void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public final int getParentId() {
		return parentId;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getLevel() {
		return level;
	}

	public final void setDifficulty(float difficulty) {
		this.difficulty = difficulty;
	}

	public final float getDifficulty() {
		return difficulty;
	}
}
