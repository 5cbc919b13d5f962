/* Stand-in for the inventory server's API: inventory queries and entity type lookups. */
package com.obviro.redcell.rci.inventory.base;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

public interface IDSIManager {
	IInvData57 getInvData(InvFilterNPC filter, List<String> attributes, int limit, EnumSet<InvDataProperty> properties)
			throws InvException;

	InvAttribute getInvAttribute(String name);

	String getEntityType(String className);

	Collection<String> getEntityTypes(String className);
}
