/*
 * Holds one major, which SyncCourseDataTask fills from a major entry and inserts into faq_major.
 */
package com.obdera.huabeisai.phone.faq.model;

/**
 * 专业
 */
public final class Major {
	private int majorId; // 专业id
	private String majorName; // 专业名称

	public final int getMajorId() {
		return majorId;
	}

	public final void setMajorId(int majorId) {
		this.majorId = majorId;
	}

	public final void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public final String getMajorName() {
		return majorName;
	}

}
