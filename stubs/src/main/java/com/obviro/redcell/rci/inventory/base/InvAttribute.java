/* Stand-in for the inventory server's API: an inventory attribute, by its full name. */
package com.obviro.redcell.rci.inventory.base;

public record InvAttribute(String fullName) {

	/**
	 * The attribute's label: the text after the last '_' of its full name.
	 */
	public String getName() {
		return fullName.substring(fullName.lastIndexOf('_') + 1);
	}
}
