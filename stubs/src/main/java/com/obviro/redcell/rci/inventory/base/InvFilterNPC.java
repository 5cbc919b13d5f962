/* Stand-in for the inventory server's API: an inventory query's entity type and criterion. */
package com.obviro.redcell.rci.inventory.base;

public class InvFilterNPC {
	private InvEntityType entityType;
	private InvCriteriaNPC filterCriteria;

	public void setEntityType(InvEntityType entityType) {
		this.entityType = entityType;
	}

	public InvEntityType getEntityType() {
		return entityType;
	}

	public void setFilterCriteria(InvCriteriaNPC filterCriteria) {
		this.filterCriteria = filterCriteria;
	}

	public InvCriteriaNPC getFilterCriteria() {
		return filterCriteria;
	}
}
