/* Stand-in for the service server's API: a service instance. */
package com.obviro.redcell.service.api;

public interface IService57 {
	String getOID();

	/**
	 * The oid of the service's definition.
	 */
	String getType();

	String getTargetOID();
}
