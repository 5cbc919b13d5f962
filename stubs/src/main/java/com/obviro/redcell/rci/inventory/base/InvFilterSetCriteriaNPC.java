/* Stand-in for the inventory server's API: a criterion on a set of values. */
package com.obviro.redcell.rci.inventory.base;

import java.util.Set;

public class InvFilterSetCriteriaNPC extends InvCriteriaNPC {
	private Set<?> valueSet;

	public void setValueSet(Set<?> valueSet) {
		this.valueSet = valueSet;
	}

	@Override
	public boolean matches(String actual) {
		return valueSet != null && valueSet.contains(actual);
	}
}
