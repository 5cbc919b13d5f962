/*
 * Builds visualizer nodes for generic services by querying the inventory for a fixed set of
 * service attributes and turning each returned bean into a VNode. The batch method sends one query
 * for all ids. The single-id method sends its own query and uses the first bean it gets back. The
 * root-node method simply delegates to the single-id method. The static createGenericNode does the
 * bean-to-node mapping, and subclasses reuse it as their fallback. Tooltip labels are read from
 * the "st.default" message category.
 */
package com.obviro.servicetopology.domain.provider.node;

import com.obviro.common.binder.Inject;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvDataProperty;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.adaptive.inventory.ServiceDefinitionMgr;
import com.obviro.redcell.service.studio.domain.ServiceDefinitionProxy;
import com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider;
import com.obviro.servicetopology.util.Filters;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.AlarmSeverityType;
import com.google.common.collect.Lists;

import java.util.EnumSet;
import java.util.List;

import org.apache.log4j.Logger;

public class DefaultServiceNodeProvider implements IServiceVisualNodeProvider {

	private static final Logger LOG = Logger.getLogger(DefaultServiceNodeProvider.class);
	private static final String MSG_CATEGORY = "st.default";

	/**
	 * Extended properties passed with every query in this class; VRFIfNodeProvider also uses this
	 * set explicitly for its PE-interface lookup.
	 */
	public static final EnumSet<InvDataProperty> DSI_PROPS = EnumSet
			.of(InvDataProperty.EXTENDED_INV_CODE, InvDataProperty.EXTENDED_UI_REQUEST);
	
	/**
	 * createGenericNode reads four of these attributes by the same keys, so a key it reads must
	 * stay in this list for its value to be fetched.
	 */
	public static List<String> DEFAULT_SERVICE_ATTRS = Lists.newArrayList(
			"com.obviro.redcell.service.Service_Name",
			"com.obviro.redcell.service.Service_Description",
			"com.obviro.redcell.service.Service_TechnologyType",
			"com.obviro.redcell.service.Service_TargetOID",
			"EM_EquipmentAlarm_AlarmSeverity");


	@Inject
	IDSIManager dsi;

	@Override
	public List<VNode> provideServiceNodes(List<String> serviceIds) {
		List<VNode> nodes = Lists.newArrayList();
		try {
			// Any InvException is logged and the list built so far is returned, so a failed query
			// yields an empty list rather than an exception.
			IInvData57 data = dsi.getInvData(Filters.filterFromOIDs("SC_Service", serviceIds), DEFAULT_SERVICE_ATTRS,
					1000, DSI_PROPS);

			for (BeanEntity be : data.getModel()) {
				nodes.add(createGenericNode(be));
			}
		} catch (InvException e) {
			LOG.error(e.getMessage(), e);
		}
		return nodes;
	}
	
	@Override
	public VNode provideServiceNode(String serviceId) {
		try {
			IInvData57 data = dsi.getInvData(Filters.filterFromOID("SC_Service", serviceId), DEFAULT_SERVICE_ATTRS, 1000,
					DSI_PROPS);
            // An empty result gives null; if several beans come back, only the first becomes a
            // node.
            if(data.getModel().size()<=0)
            	return null;
			return createGenericNode(data.getModel().get(0));
		} catch (InvException e) {
			LOG.error(e.getMessage(), e);
		}
		return null;
	}

	@Override
	public VNode provideRootNode(String serviceId) {
		return provideServiceNode(serviceId);
	}
	
	/**
	 * The definition proxy is looked up by technology type; when none is found, the second tooltip
	 * gets a null value. The description tooltip is added only when the bean has a description
	 * value.
	 */
	public static VNode createGenericNode(BeanEntity be){
		ServiceDefinitionProxy def = ServiceDefinitionMgr.getDefinitionProxy(be.getValue("com.obviro.redcell.service.Service_TechnologyType"));
		return VNode.builder(be.getEntityID())
				.entityType("SC_Service")
				.type(be.getValue("com.obviro.redcell.service.Service_TechnologyType"))
				.name(be.getValue("com.obviro.redcell.service.Service_Name"))
				.severity(AlarmSeverityType.as(be.getValue("EM_EquipmentAlarm_AlarmSeverity")).value())
				.tooltip(be.hasValue("com.obviro.redcell.service.Service_Description"),msg(1),be.getValue("com.obviro.redcell.service.Service_Description"))
				.tooltip(msg(2),def!=null?def.getDisplayName():null).build();
	}

	
	/**
	 * The number picks the label within this class's category, for example 1 for the description
	 * tooltip and 2 for the definition display name.
	 */
	private static String msg(int msgNumber) {
		return OWMSGQuery.fetchMessage(MSG_CATEGORY, msgNumber);
	}

}
