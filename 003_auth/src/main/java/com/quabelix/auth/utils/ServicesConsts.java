package com.quabelix.auth.utils;

public class ServicesConsts
{
	public static final String SERVER_MAP_NAME = "customerServerURLs";
	
	/**
	 * The prefix ends with a dot and the suffixes begin with one, so joining them around a name
	 * gives com.quabelix.<name>.version.
	 */
	public static final String PROPERTY_PREFIX = "com.quabelix.";
	public static final String PROPERTY_VERSION = ".version";
	public static final String PROPERTY_WEBSERVICES_URL = ".webservices.url";
	public static final String PROPERTY_WEBSERVICES_URL_W3C = ".webservices.url.w3c";
}
