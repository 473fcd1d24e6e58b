package com.obdera.huabeisai.phone.main.model;

/**
 * 通知
 */
public final class Notice {

	/** ID */
	private int id;
	
	/** 内容 */
	private String content;
	
	/** 更新时间 */
	private String updateTime;

	/**
	 * 获取  ID
	 */
	public final int getId() {
		return id;
	}

	/**
	 * 设置  ID
	 * @param id
	 */
	public final void setId(int id) {
		// NoticeListTask fills this with Integer.valueOf on the id text, so a non-numeric id stops
		// parsing there.
		this.id = id;
	}

	/**
	 * 设置  内容
	 * @param content
	 */
	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获取  内容
	 */
	public final String getContent() {
		return content;
	}

	/**
	 * 设置  更新时间
	 * @param updateTime
	 */
	public final void setUpdateTime(String updateTime) {
		// Kept as the raw server string; no date parsing is done.
		this.updateTime = updateTime;
	}

	/**
	 * 获取  更新时间
	 */
	public final String getUpdateTime() {
		return updateTime;
	}
	
	
	
}
