package com.obdera.huabeisai.phone.main.model;

/**
 * 使用帮助条目
 */
public final class HelpItem {

	/** 内容 */
	private String content;
	
	/** 标题 */
	private String title;

	/**
	 * 获取 内容
	 */
	public final String getContent() {
		// Null until setContent runs; HelpTask leaves it null when a help entry has no content
		// text.
		return content;
	}

	/**
	 * 设置 内容
	 * @param content
	 */
	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获取 标题
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * 设置 标题
	 * @param title
	 */
	public final void setTitle(String title) {
		this.title = title;
	}
	

	
}
