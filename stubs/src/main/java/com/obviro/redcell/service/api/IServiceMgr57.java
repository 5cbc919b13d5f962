/* Stand-in for the service server's API: service lookup by oid. */
package com.obviro.redcell.service.api;

import java.util.List;

public interface IServiceMgr57 {
	IService57 getService(String oid);

	List<IService57> getServices(List<String> oids);
}
