package com.obdera.huabeisai.phone.main.model;

import java.io.Serializable;

/**
 * 键值对
 */
public final class KeyValue implements Serializable {
	
	/** Key */
	private String key;
	
	/** Value */
	private String value;
	
	/** 额外字段 */
	private String extra = null;

	/** 
	 * get Key
	 */
	public final String getKey() {
		// The class is Serializable, so changing its fields changes the serialized form.
		return key;
	}

	/**
	 * set Key
	 * @param key
	 */
	public final void setKey(String key) {
		this.key = key;
	}

	/**
	 * get Value
	 * @return
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * set Value
	 * @param value
	 */
	public final void setValue(String value) {
		this.value = value;
	}

	/**
	 * get extra
	 * @return
	 */
	public final String getExtra() {
		// Null unless setExtra is called, so callers must allow for a missing extra.
		return extra;
	}

	/**
	 * set extra
	 * @param extra
	 */
	public final void setExtra(String extra) {
		this.extra = extra;
	}
	
	
	
}
