/*
 * Builds nodes for layer-3 VPN services. It first chooses between the hub-spoke and full-mesh
 * entity types using the definition id of the first requested service. It then queries that type
 * with the matching attribute list and turns each bean into a cloud-icon node carrying customer
 * and route-target tooltips. Every node also gets a service-type tooltip derived from that same
 * definition id. A single-id lookup goes through the batch path and falls back to the inherited
 * generic node when the batch does not yield exactly one node. Labels come from the "st.l3vpn"
 * category.
 */
package com.obviro.servicetopology.domain.provider.node;

import com.obviro.common.binder.Inject;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.obviro.servicetopology.util.Filters;
import com.obviro.servicetopology.util.ServiceTopologyUtil;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.visualizer.interfaces.dto.IconType;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.AlarmSeverityType;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.log4j.Logger;

public class Layer3VPNNodeProvider extends DefaultServiceNodeProvider implements IServiceTopologyDefs {

	/**
	 * This is a separate injected field from the inherited one with the same name; the methods in
	 * this class read this field.
	 */
	@Inject
	IDSIManager dsi;

	private static final Logger LOG = Logger.getLogger(Layer3VPNNodeProvider.class);
	private static final String MSG_CATEGORY = "st.l3vpn";

	/**
	 * Each key is prefixed with its entity type, and createNode reads back exactly these keys in
	 * its hub-spoke branch.
	 */
	public static List<String> VPN_HUBSPOKE_ATTRS = Lists.newArrayList(
			"SC-AdaptiveService:L3MplsVpnHubSpoke$$com.obviro.redcell.service.Service_Name",
			"SC-AdaptiveService:L3MplsVpnHubSpoke$$com.obviro.redcell.service.Service_CustomerID",
			"SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Export-RT",
			"SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Import-RT", "EM_EquipmentAlarm_AlarmSeverity");
	
	public static List<String> VPN_FULLMESH_ATTRS = Lists.newArrayList(
			"SC-AdaptiveService:L3MplsVpnFullMesh$$com.obviro.redcell.service.Service_Name",
			"SC-AdaptiveService:L3MplsVpnFullMesh$$com.obviro.redcell.service.Service_CustomerID",
			"SC-AdaptiveService:L3MplsVpnFullMesh_create$$L3MplsVpnFullMesh.create_RT",
			"EM_EquipmentAlarm_AlarmSeverity");
	
	@Override
	public List<VNode> provideServiceNodes(List<String> serviceIds) {
		List<VNode> nodes = Lists.newArrayList();
		// Returns early before serviceIds.get(0) is called, so a null or empty list never reaches
		// the query.
		if (serviceIds == null || serviceIds.size() == 0)
			return nodes;
		
		// the service definition of the first id decides the VPN entity type for all
		String serviceDef = ServiceTopologyUtil.findDefinitionId(serviceIds.get(0));
		String vpnEntityType = "SC-AdaptiveService:L3MplsVpnHubSpoke";
		// Only this exact definition id switches the query to full mesh; a null or any other id
		// keeps hub-spoke.
		if (serviceDef!=null && serviceDef.equals("com.obviro.redcell.service.adaptive.ServiceDefinition::XVBp7-J10G03-WJ2.139")){
			vpnEntityType = "SC-AdaptiveService:L3MplsVpnFullMesh";
		}
		// The attribute list must match the chosen entity type because createNode reads the
		// type-prefixed keys.
		List<String> attrs = (vpnEntityType.equals("SC-AdaptiveService:L3MplsVpnHubSpoke")?VPN_HUBSPOKE_ATTRS:VPN_FULLMESH_ATTRS);

		try {
			// Unlike the parent class, no extended properties are passed here.
			IInvData57 data = dsi.getInvData(Filters.filterFromOIDs(vpnEntityType, serviceIds), attrs, 1000, null);
			for (BeanEntity be : data.getModel()) {
				VNode node = createNode(be);
				// Every node gets the tooltip for the same serviceDef, the one taken from the
				// first id.
				ServiceTopologyUtil.addServiceTypeToolTip(node,serviceDef);
				nodes.add(node);
			}
		} catch (InvException e) {
			LOG.error(e.getMessage(), e);
		} catch (Throwable t){
			LOG.error("Exception",t);
		}
		return nodes;
	}

	@Override
	public VNode provideServiceNode(String serviceId) {
		List<VNode> nodes = provideServiceNodes(Lists.newArrayList(serviceId));
        // If zero or several nodes come back, the fallback generic node is built from a bean
        // holding only its type and id, so its attribute-based fields read absent values.
        if(nodes!=null && nodes.size()==1)
        	return nodes.get(0);
		return createGenericNode(new BeanEntity("SC_Service", serviceId));
	}

	private VNode createNode(BeanEntity be) {
		VNode node;
	    // The branch follows the entity type of each returned bean rather than the choice made in
	    // provideServiceNodes. In the hub-spoke branch the route-target tooltips are always added;
	    // in the full-mesh branch they are added only when the value is non-null.
	    String vpnEntityType = be.getEntityType();
		if (vpnEntityType.equals("SC-AdaptiveService:L3MplsVpnHubSpoke")){
			String name = be.getValue("SC-AdaptiveService:L3MplsVpnHubSpoke$$com.obviro.redcell.service.Service_Name");
			String customer = be.getValue("SC-AdaptiveService:L3MplsVpnHubSpoke$$com.obviro.redcell.service.Service_CustomerID");
			String hrt = be.getValue("SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Export-RT");
			String srt = be.getValue("SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Import-RT");
			
			node= VNode.builder(be.getEntityID())
					.entityType("SC_Service")
					.icon(IconType.Cloud, msg(1))
					.name(name)
					.severity(AlarmSeverityType.as(be.getValue("EM_EquipmentAlarm_AlarmSeverity")).value())
					.tooltip(msg(2), hrt)
					.tooltip(msg(3), srt)
					.tooltip(msg(4), customer)
					.build();
		}
		else{ // "SC-AdaptiveService:L3MplsVpnFullMesh"
			String name = be.getValue("SC-AdaptiveService:L3MplsVpnFullMesh$$com.obviro.redcell.service.Service_Name");
			String customer = be.getValue("SC-AdaptiveService:L3MplsVpnFullMesh$$com.obviro.redcell.service.Service_CustomerID");
			String rt = be.getValue("SC-AdaptiveService:L3MplsVpnFullMesh_create$$L3MplsVpnFullMesh.create_RT");
			
			node= VNode.builder(be.getEntityID())
					.entityType("SC_Service")
					.name(name)
					.severity(AlarmSeverityType.as(be.getValue("EM_EquipmentAlarm_AlarmSeverity")).value())
					.icon(IconType.Cloud, msg(1))
					.tooltip(rt!=null, msg(5), rt)
					.tooltip(customer!=null,msg(4), customer)
					.build();
		}
		return node;
	}

	/**
	 * This hides the parent's static msg, so calls in this class resolve label numbers 1 to 5
	 * against "st.l3vpn".
	 */
	private String msg(int msgNumber) {
		return OWMSGQuery.fetchMessage(MSG_CATEGORY, msgNumber);
	}

}
