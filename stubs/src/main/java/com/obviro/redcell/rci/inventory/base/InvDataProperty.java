/* Stand-in for the inventory server's API: query properties; they change nothing in the stand-in. */
package com.obviro.redcell.rci.inventory.base;

public enum InvDataProperty {
	EXTENDED_INV_CODE, EXTENDED_UI_REQUEST
}
