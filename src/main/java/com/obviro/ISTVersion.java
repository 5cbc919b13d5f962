package com.obviro;

/**
 * Version constants shared by implementing classes; VERSION and FULL_VERSION repeat the major,
 * minor, maintenance and build parts, so a release bump must change all of them together.
 */
public interface ISTVersion {
	String VERSION                 = "ST:7.4";						// short version string
	String FULL_VERSION            = "ST:7.4.0.1069";     			// full version string 
	String VERSION_MAJOR           = "7";							// major version #
	String VERSION_MINOR           = "4";							// minor version #
	String VERSION_MAINT           = "0";							// maintenance version
	String VERSION_BUILD           = "1069";						// build #
	String APP_CODE                = "ST";							// 2-letter application product ID
	String APP_NAME                = "Service Topology";			// application product name
	String APP_BASEDIR             = "servicetopology";		    // application base dir
	String COPYRIGHT               = "Copyright 2012 Sample Networks, Inc.  All Rights Reserved";
	/**
	 * Schema version is kept apart from FULL_VERSION, so a code build can change without changing
	 * schema compatibility.
	 */
	String DBSCHEMA_VERSION        = "ST:7.4.0.0";					// db schema version
	String PKG_FILENAME            = "servicetopology.ocp";
}
