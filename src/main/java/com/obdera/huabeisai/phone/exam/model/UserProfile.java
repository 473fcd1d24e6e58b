/*
 * Five-string holder filled by setters and read by matching getters, each field under its own name
 * with no aliasing. userLevel holds the sequence as text, so a plain string comparison puts "10"
 * before "9"; anything that orders options numerically has to parse it first.
 */
package com.obdera.huabeisai.phone.exam.model;

/**
 * A question option as parsed from the server: userName is the question id, userCode the option
 * text, userLevel the sequence, userType the option value and userTag the create time.
 */
public final class UserProfile {
	private String userName;
	private String userCode;
	private String userLevel;
	private String userType;
	private String userTag;

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public final String getUserCode() {
		return userCode;
	}

	public final void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public final String getUserLevel() {
		return userLevel;
	}

	public final void setUserType(String userType) {
		this.userType = userType;
	}

	public final String getUserType() {
		return userType;
	}

	public final void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public final String getUserTag() {
		return userTag;
	}
}
