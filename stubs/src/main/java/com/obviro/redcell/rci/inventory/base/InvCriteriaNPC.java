/* Stand-in for the inventory server's API: what the two kinds of filter criteria share. */
package com.obviro.redcell.rci.inventory.base;

public abstract class InvCriteriaNPC {
	protected ComparativeOperator operator;
	private InvAttribute attribute;

	public void setOperator(ComparativeOperator operator) {
		this.operator = operator;
	}

	public void setAttribute(InvAttribute attribute) {
		this.attribute = attribute;
	}

	public InvAttribute getAttribute() {
		return attribute;
	}

	/**
	 * Whether an entity whose attribute holds actual meets this criterion: a one-value criterion
	 * compares EQUAL, a set criterion IN.
	 */
	public abstract boolean matches(String actual);
}
