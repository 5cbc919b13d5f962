/* Stand-in for the inventory server: answers inventory queries from the entities of the stand-in server's data file. */
package com.obviro.redcell.inventory.base;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.obviro.common.utility.OWOID;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvAttribute;
import com.obviro.redcell.rci.inventory.base.InvCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvDataProperty;
import com.obviro.redcell.rci.inventory.base.InvEntityType;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.transport.beans.BeanEntity;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import standin.StandinServer;
import standin.StandinServer.Entity;

public class DSInvDataMgr implements IDSIManager {
	private static final String OID_ATTRIBUTE = "OWOID";

	public InvEntityType getInvEntityType(String name) {
		return new InvEntityType(name);
	}

	@Override
	public InvAttribute getInvAttribute(String name) {
		return new InvAttribute(name);
	}

	/**
	 * The entities of the filter's type that meet its criterion, in data order and at most limit,
	 * each holding those of the attributes that the entity has.
	 */
	@Override
	public IInvData57 getInvData(InvFilterNPC filter, List<String> attributes, int limit,
			EnumSet<InvDataProperty> properties) throws InvException {
		String type = filter.getEntityType() == null ? null : filter.getEntityType().name();
		if (type == null || type.isEmpty()) {
			throw new InvException("The filter names no entity type");
		}
		InvCriteriaNPC criteria = filter.getFilterCriteria();
		List<BeanEntity> model = Lists.newArrayList();
		for (Entity entity : StandinServer.entities()) {
			if (model.size() >= limit) {
				break;
			}
			if (!entity.types().contains(type) || (criteria != null && !criteria.matches(value(entity, criteria.getAttribute())))) {
				continue;
			}
			BeanEntity bean = new BeanEntity(type, entity.id());
			for (String attribute : attributes) {
				if (entity.attributes().containsKey(attribute)) {
					bean.setValue(attribute, entity.attributes().get(attribute));
				}
			}
			model.add(bean);
		}
		return () -> model;
	}

	private static String value(Entity entity, InvAttribute attribute) {
		return OID_ATTRIBUTE.equals(attribute.fullName()) ? entity.id() : entity.attributes().get(attribute.fullName());
	}

	/**
	 * The first type of an entity whose oid has the class name; null when none has.
	 */
	@Override
	public String getEntityType(String className) {
		Collection<String> types = getEntityTypes(className);
		return types.isEmpty() ? null : types.iterator().next();
	}

	@Override
	public Collection<String> getEntityTypes(String className) {
		Set<String> types = Sets.newLinkedHashSet();
		for (Entity entity : StandinServer.entities()) {
			if (OWOID.getFullClassName(entity.id()).equals(className)) {
				types.addAll(entity.types());
			}
		}
		return types;
	}
}
