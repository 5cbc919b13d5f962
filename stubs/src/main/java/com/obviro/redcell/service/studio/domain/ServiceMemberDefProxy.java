/* Stand-in for the service definition API: a member of a definition, named as its associations are. */
package com.obviro.redcell.service.studio.domain;

import com.obviro.redcell.service.adaptive.api.ServiceMemberProperty;

import java.util.List;

public record ServiceMemberDefProxy(String name, List<ServiceMemberProperty> properties) {

	public String getName() {
		return name;
	}

	public boolean isMemberPropertySet(ServiceMemberProperty property) {
		return properties != null && properties.contains(property);
	}
}
