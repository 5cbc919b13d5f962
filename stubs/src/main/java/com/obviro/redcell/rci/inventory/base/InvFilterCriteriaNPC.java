/* Stand-in for the inventory server's API: a criterion on one value. */
package com.obviro.redcell.rci.inventory.base;

import java.io.Serializable;

public class InvFilterCriteriaNPC extends InvCriteriaNPC {
	private Serializable value;

	public void setValue(Serializable value) {
		this.value = value;
	}

	@Override
	public boolean matches(String actual) {
		return value != null && value.toString().equals(actual);
	}
}
