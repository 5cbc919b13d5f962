package com.obviro;

import com.obviro.core.compmgr.base.CmPropsBase;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class STCompProps extends CmPropsBase implements ISTVersion {

	private static final String DBSCHEMA_PRODUCT_NAME_STR = APP_BASEDIR;
	private static final String DBSCHEMA_PACKAGE_NAMES_STR = "";
    
    public STCompProps() {
    	super(APP_NAME, FULL_VERSION, 
    			"", 0L, COPYRIGHT, "", "", "", "",
    			new String[0], new String[0], "", "", false, false);
    }
    
    /**
	 * Get the packaged file name, including the extension.
	 */
    @Override
	public String getPackageFileName() {
		return PKG_FILENAME;
	}
	
	/**
	 * Get the product name of the db schemas.
	 */
    @Override
	public String getSchemaProductName() {
		return DBSCHEMA_PRODUCT_NAME_STR;
	}
	
	/**
	 * Get the schema version for the installed module compatibility.
	 */
    @Override
	public String getSchemaVersion() {
		return DBSCHEMA_VERSION;
	}
	
	/**
	 * Get the enumeration of the comma-separated db package names
	 * of this module.
	 */
    @Override
	public Enumeration getSchemaPackageEnum() {
		// The constant is never null, so this always returns a tokenizer; with the empty string it
		// yields no package names.
		if (DBSCHEMA_PACKAGE_NAMES_STR != null) {
			return new StringTokenizer(DBSCHEMA_PACKAGE_NAMES_STR, ",");
		} else {
			return null;
		}
	}
    
    
}
