/*
 * Holds one language's text for a multilingual caption: a record id, the language code and name,
 * the text itself, and maker and authoriser ids. Accessors pass values through unchanged, and
 * toString prints all six fields.
 */
package com.ixleto.pareport.entity;

import java.io.Serializable;

/**
 * One language text of a multilingual caption.
 * Plain bean; property names and types are those PAReportServiceImpl and PAReportActionHelper use.
 */
public class PAReportMultiLangEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * lang_code and lang_name keep their underscores in the accessors, so bean-based access uses
	 * those exact names.
	 */
	private String lang_code;
	private String lang_name;
	/**
	 * The caption text is stored as given, with no length or encoding check.
	 */
	private String value;
	private String maker_Id;
	private String authoriser_Id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLang_code() {
		return lang_code;
	}

	public void setLang_code(String lang_code) {
		this.lang_code = lang_code;
	}

	public String getLang_name() {
		return lang_name;
	}

	public void setLang_name(String lang_name) {
		this.lang_name = lang_name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMaker_Id() {
		return maker_Id;
	}

	public void setMaker_Id(String maker_Id) {
		this.maker_Id = maker_Id;
	}

	public String getAuthoriser_Id() {
		return authoriser_Id;
	}

	public void setAuthoriser_Id(String authoriser_Id) {
		this.authoriser_Id = authoriser_Id;
	}

	@Override
	public String toString() {
		return "PAReportMultiLangEntity[" +
				"id=" + id + ", " +
				"lang_code=" + lang_code + ", " +
				"lang_name=" + lang_name + ", " +
				"value=" + value + ", " +
				"maker_Id=" + maker_Id + ", " +
				"authoriser_Id=" + authoriser_Id + "]";
	}
}
