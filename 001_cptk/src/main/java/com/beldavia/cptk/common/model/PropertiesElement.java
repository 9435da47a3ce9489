package com.beldavia.cptk.common.model;

/**
 * One row of a properties view: a property's name and its value as text.
 */
public class PropertiesElement {

	private String name;
	private String value;

	public PropertiesElement(String name, String value) {
		this.name = name;
		// There are no setters; a changed value needs a new element.
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
