/* Stand-in for the inventory server's API: an inventory entity type, by name. */
package com.obviro.redcell.rci.inventory.base;

public record InvEntityType(String name) {
}
