/* Stand-in for the service definition server's API: a definition's schema and data associations. */
package com.obviro.redcell.service.studio.interfaces;

import com.obviro.rest.studio.service.api.ServiceDefinition;

public interface IServiceDefinitionManager {
	ServiceDefinition get(String definitionOID);
}
