/* Stand-in for the service server's associations: one association from oid1 to oid2, of an owner and a name. */
package com.obviro.redcell.interfaces.assoc.dto;

public record SAssociationDTO(String oid1, String oid2, String owner, String name) {

	public String getOid1() {
		return oid1;
	}

	public String getOid2() {
		return oid2;
	}
}
