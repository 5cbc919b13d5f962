/* Stand-in for the inventory server's API: a failed inventory query. */
package com.obviro.redcell.rci.inventory.base;

public class InvException extends Exception {
	public InvException(String message) {
		super(message);
	}
}
