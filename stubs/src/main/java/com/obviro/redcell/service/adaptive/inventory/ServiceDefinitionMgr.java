/* Stand-in for the service definition server: answers from the definitions of the stand-in server's data file. */
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.service.studio.domain.ServiceDefinitionProxy;
import com.obviro.redcell.service.studio.domain.ServiceMemberDefProxy;

import java.util.List;

import standin.StandinServer;
import standin.StandinServer.Definition;

public final class ServiceDefinitionMgr {

	private ServiceDefinitionMgr() {
	}

	/**
	 * Null for an unknown oid.
	 */
	public static ServiceDefinitionProxy getDefinitionProxy(String oid) {
		Definition definition = StandinServer.definition(oid);
		return definition == null ? null : new ServiceDefinitionProxy(definition.oid(), definition.displayName(),
				definition.summary(), definition.serviceEntityType());
	}

	public static List<ServiceMemberDefProxy> getMemberDefs(String oid) {
		Definition definition = StandinServer.definition(oid);
		return definition == null ? null : definition.members();
	}

	public static List<String> getParentServiceTypes(String oid) {
		Definition definition = StandinServer.definition(oid);
		return definition == null ? null : definition.parentTypes();
	}
}
