/*
 * Holds one question category, which SyncCourseDataTask fills from a category entry and inserts
 * into faq_category.
 */
package com.obdera.huabeisai.phone.faq.model;

/**
 * 分类
 */
public final class Category {
	private int categoryId; // 分类id
	private String categoryName; // 分类名称
	/**
	 * Set from the entry's boardID, which links the category to a Course.
	 */
	private int courseId; // 对应课程id

	public final int getCategoryId() {
		return categoryId;
	}

	public final void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public final void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public final String getCategoryName() {
		return categoryName;
	}

	public final void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public final int getCourseId() {
		return courseId;
	}

}
