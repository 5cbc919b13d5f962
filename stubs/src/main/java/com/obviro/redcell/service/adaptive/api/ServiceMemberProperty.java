/* Stand-in for the service definition API: a property of a definition's member. */
package com.obviro.redcell.service.adaptive.api;

public enum ServiceMemberProperty {
	TOPOLOGY_ASSOC
}
