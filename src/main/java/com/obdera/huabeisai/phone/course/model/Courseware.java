/*
 * Serializable description of one courseware item inside a course. CourseListTask builds it from
 * the id, cwareid, name, mobileopen and pathurl tags of each courseware element. Fields are
 * strings set one by one through setters.
 */
package com.obdera.huabeisai.phone.course.model;

import java.io.Serializable;

public final class Courseware implements Serializable {

	private String	id;
	private String	cwareId;
	private String	pathUrl;
	private String	name;
	/**
	 * Starts as "1", so a courseware element without a mobileopen tag keeps that value; only a
	 * mobileopen tag read by CourseListTask replaces it.
	 */
	private String	mobileOpen	= "1";
	private String	cwareType;
	private String	remark;

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPathUrl() {
		return this.pathUrl;
	}

	public final void setPathUrl(String pathUrl) {
		this.pathUrl = pathUrl;
	}

	public final String getCwareType() {
		return this.cwareType;
	}

	public final void setCwareType(String cwareType) {
		this.cwareType = cwareType;
	}

	public final String getMobileOpen() {
		return this.mobileOpen;
	}

	public final void setMobileOpen(String mobileOpen) {
		this.mobileOpen = mobileOpen;
	}

	public final String getId() {
		return this.id;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getCwareId() {
		return this.cwareId;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

}
