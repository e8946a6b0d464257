package com.yt.ytshop.entity;

/**
 * A key and its value, as the list, XML and payment helpers pass them around.
 */
public class KeyValPair {
	/**
	 * Both fields are fixed once constructed; a null key or value is kept as given.
	 */
	private String key;
	private String val;

	public KeyValPair(String key, String val) {
		this.key = key;
		this.val = val;
	}

	public String getKey() {
		return key;
	}

	public String getVal() {
		return val;
	}
}
