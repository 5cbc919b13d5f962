/* Stand-in for the inventory server's API: how a filter criterion compares. */
package com.obviro.redcell.rci.inventory.base;

public enum ComparativeOperator {
	EQUAL, IN
}
