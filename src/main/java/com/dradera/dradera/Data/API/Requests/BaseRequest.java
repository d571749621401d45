package com.dradera.dradera.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true) // without this, json-cnverter throws error when in-coming object is diff than the class
public abstract class BaseRequest {

	/**
	 * For subclass date fields. Z writes the offset without a colon, e.g. +0000.
	 */
	protected static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
}
