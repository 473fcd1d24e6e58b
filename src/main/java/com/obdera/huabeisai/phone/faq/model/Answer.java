/*
 * Holds one reply to a question, as filled by SonFaqListTask from each sonFaqList entry: the id
 * comes from faqID and the answerer from answererName.
 */
package com.obdera.huabeisai.phone.faq.model;

/**
 * 答案
 */
public final class Answer {
	private int id;     // 回复的id
	private String answer; // 答案
	private String answerer; // 回复者
	private String answerTime; // 回复时间
	/**
	 * There is no setter, so getStatus returns 0 for every instance.
	 */
	private int status = 0;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final String getAnswer() {
		return answer;
	}

	public final void setAnswerer(String answerer) {
		this.answerer = answerer;
	}

	public final String getAnswerer() {
		return answerer;
	}

	public final void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public final int getStatus() {
		return status;
	}

	public final String getAnswerTime() {
		return answerTime;
	}

}
