/* Stand-in for the host platform's component manager: the properties base class a module's component class extends. */
package com.obviro.core.compmgr.base;

import java.util.Enumeration;

public abstract class CmPropsBase {
	protected final String name;
	protected final String version;

	/**
	 * Only the module's name and version are kept; the other arguments describe the install to the
	 * host's component manager, which the stand-in does not run.
	 */
	protected CmPropsBase(String name, String version, String description, long size, String copyright,
			String vendor, String url, String contact, String license, String[] dependsOn, String[] conflicts,
			String installDir, String config, boolean hidden, boolean restart) {
		this.name = name;
		this.version = version;
	}

	public abstract String getPackageFileName();

	public abstract String getSchemaProductName();

	public abstract String getSchemaVersion();

	@SuppressWarnings("rawtypes")
	public abstract Enumeration getSchemaPackageEnum();
}
