/*
 * Builds inventory filter objects that select entities of one type, either by object id or by a
 * single attribute comparison. The two public id methods share one private builder. A single id
 * becomes an EQUAL test on the "OWOID" attribute, and a list of ids becomes an IN test over a set.
 * Entity types and attribute names are resolved to inventory objects through a DSInvDataMgr
 * fetched from Factory on each call.
 */
package com.obviro.servicetopology.util;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.inventory.base.DSInvDataMgr;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.google.common.collect.Sets;

import java.io.Serializable;
import java.util.List;

public class Filters {

    /**
     * Passes the id with a null list, so the private builder takes the EQUAL branch.
     */
    public static InvFilterNPC filterFromOID(String entityType, String entityId) {
        return filterFromOIDs(entityType, entityId, null);
    }

    /**
     * Passes a null single id, so the private builder takes the IN branch with this list.
     */
    public static InvFilterNPC filterFromOIDs(String entityType, List<String> entityIds) {
        return filterFromOIDs(entityType, null, entityIds);
    }

    private static InvFilterNPC filterFromOIDs(String entityType, String entityId, List<String> entityIds) {
        DSInvDataMgr dsi = dsi();
        InvFilterNPC filterNPC = new InvFilterNPC();
        filterNPC.setEntityType(dsi.getInvEntityType(entityType));
        // A non-null single id takes priority; the list is consulted only when the id is null.
        if (entityId != null) {
            InvFilterCriteriaNPC criteria = new InvFilterCriteriaNPC();
            criteria.setOperator(ComparativeOperator.EQUAL);
            criteria.setAttribute(dsi.getInvAttribute("OWOID"));
            criteria.setValue(entityId);
            filterNPC.setFilterCriteria(criteria);
        } else {
            InvFilterSetCriteriaNPC criteria = new InvFilterSetCriteriaNPC();
            criteria.setOperator(ComparativeOperator.IN);
            criteria.setAttribute(dsi.getInvAttribute("OWOID"));
            // The ids are copied into a hash set, so duplicates collapse: the list [a, a, b]
            // becomes the set {a, b}.
            criteria.setValueSet(Sets.newHashSet(entityIds));
            filterNPC.setFilterCriteria(criteria);
        }

        return filterNPC;
    }

    /**
     * Unlike the id methods, the attribute and operator come from the caller, so any comparison
     * and any Serializable value can be expressed.
     */
    public static InvFilterNPC filterFromValue(String entityType, String name, ComparativeOperator oper, Serializable value) {
        DSInvDataMgr dsi = dsi();
        InvFilterCriteriaNPC criteria = new InvFilterCriteriaNPC();
        criteria.setAttribute(dsi.getInvAttribute(name));
        criteria.setValue(value);
        criteria.setOperator(oper);

        InvFilterNPC filterNPC = new InvFilterNPC();
        filterNPC.setEntityType(dsi.getInvEntityType(entityType));
        filterNPC.setFilterCriteria(criteria);
        return filterNPC;
    }

    /**
     * Looked up anew on each call rather than held in a field, so these static methods depend on
     * Factory being bound when they run.
     */
    private static DSInvDataMgr dsi() {
        return Factory.getInstance(DSInvDataMgr.class);
    }
}
