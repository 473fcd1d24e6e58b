/*
 * Serializable value object for one course as read from the course-list XML: CourseListTask fills
 * id, name, enddate and candownload from the same-named tags. Every field is a String, including
 * the end date and the download flag, and none is parsed or validated here.
 */
package com.obdera.huabeisai.phone.course.model;

import java.io.Serializable;

public final class Course implements Serializable {
	private String	id;
	private String	name;
	private String	endDate;
	private String	canDownload;

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	
	public final String getCanDownload() {
		return this.canDownload;
	}

	public final void setCanDownload(String canDownload) {
		this.canDownload = canDownload;
	}

	public final String getEndDate() {
		return this.endDate;
	}

	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
