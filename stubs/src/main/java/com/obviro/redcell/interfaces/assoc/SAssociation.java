/* Stand-in for the service server's associations: answers from the associations of the stand-in server's data file. */
package com.obviro.redcell.interfaces.assoc;

import com.google.common.collect.Lists;
import com.obviro.redcell.interfaces.assoc.dto.SAssociationDTO;

import java.util.Collections;
import java.util.List;

import standin.StandinServer;

public class SAssociation {

	public List<SAssociationDTO> get(String oid, String owner, String name) {
		return get(Collections.singletonList(oid), owner, name);
	}

	/**
	 * The associations of the owner and name with one of the oids at either end, in data order.
	 */
	public List<SAssociationDTO> get(List<String> oids, String owner, String name) {
		List<SAssociationDTO> found = Lists.newArrayList();
		for (SAssociationDTO association : StandinServer.associations()) {
			if (association.owner().equals(owner) && association.name().equals(name)
					&& (oids.contains(association.oid1()) || oids.contains(association.oid2()))) {
				found.add(association);
			}
		}
		return found;
	}
}
