/*
 * Builds the visual graph for one layer-3 VPN service. createView picks a hub-and-spoke or
 * full-mesh entity type from the service definition, reads that entity from inventory and adds a
 * cloud node for it. It then links the cloud to each member VRF and each VRF to its interfaces,
 * and hands those interfaces to the VLAN access-circuit provider. getVRFs and getVrfs read VRF ids
 * and role names from service associations, and msg fetches localized labels.
 */
package com.obviro.servicetopology.domain.provider.view;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.function.Functions;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.interfaces.assoc.SAssociation;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.servicetopology.interfaces.ServiceBindingType;
import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.obviro.servicetopology.interfaces.view.IServiceViewProvider;
import com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider;
import com.obviro.servicetopology.interfaces.vo.ServiceEdgeStyle;
import com.obviro.servicetopology.util.Filters;
import com.obviro.servicetopology.util.ServiceTopologyUtil;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.visualizer.interfaces.dto.VEdge;
import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.UserShape;
import com.obviro.visualizer.interfaces.vo.VLayout;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

/**
 * Only createView draws anything; updateLoadedView leaves a loaded graph unchanged.
 */
public class Layer3VPNViewProvider implements IServiceViewProvider, IServiceTopologyDefs {
	/**
	 * Inventory service that createView queries for the VPN entity; it is set by injection, not by
	 * this class.
	 */
	@Inject
	IDSIManager dsi;

	private static final Logger LOG = Logger.getLogger(Layer3VPNViewProvider.class);
	private static final String MSG_CATEGORY = "st.l3vpn.view";
	/**
	 * The first %s is the VPN name in large bold text; the second is the bracketed route-target
	 * text in a smaller centred line.
	 */
	private static final String VPN_FORMAT = "<font size='+3'><b>%s</b></font><br><p align='center'><font size='-1'>%s</font></p>";

	/**
	 * Attribute keys read for a hub-and-spoke VPN: name, customer, and the export and import route
	 * targets.
	 */
	public static List<String> VPN_HUBSPOKE_ATTRS = Lists.newArrayList("SC-AdaptiveService:L3MplsVpnHubSpoke$$com.obviro.redcell.service.Service_Name",
			"SC-AdaptiveService:L3MplsVpnHubSpoke$$com.obviro.redcell.service.Service_CustomerID", "SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Export-RT",
			"SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Import-RT");

	/**
	 * Attribute keys read for a full-mesh VPN: name, customer and a single route target.
	 */
	public static List<String> VPN_FULLMESH_ATTRS = Lists.newArrayList("SC-AdaptiveService:L3MplsVpnFullMesh$$com.obviro.redcell.service.Service_Name",
			"SC-AdaptiveService:L3MplsVpnFullMesh$$com.obviro.redcell.service.Service_CustomerID", "SC-AdaptiveService:L3MplsVpnFullMesh_create$$L3MplsVpnFullMesh.create_RT");

	/**
	 * No exception escapes this method, so a failure leaves the graph with whatever nodes and
	 * edges were added before it.
	 */
	@Override
	public void createView(VGraphView graph, String serviceID) {
		try {
			// enable ballon layout
			String serviceDef = ServiceTopologyUtil.findDefinitionId(serviceID);
			// Only this one definition id selects full mesh; any other id, or a null one, falls
			// back to hub-and-spoke.
			String vpnEntityType = (serviceDef != null && serviceDef.equals("com.obviro.redcell.service.adaptive.ServiceDefinition::XVBp7-J10G03-WJ2.139")) ? "SC-AdaptiveService:L3MplsVpnFullMesh" : "SC-AdaptiveService:L3MplsVpnHubSpoke";
			// The attribute list must belong to the same type as vpnEntityType, because the entity
			// is read below with keys built from that type.
			List<String> attrs = vpnEntityType.equals("SC-AdaptiveService:L3MplsVpnHubSpoke") ? VPN_HUBSPOKE_ATTRS : VPN_FULLMESH_ATTRS;
			graph.setLayout(VLayout.BALLON);

			//Find the corresponding Layer3 data.
			BeanEntity entity = null;
			try {
				// The query filters on the chosen entity type and the single service id, with 1000
				// passed as a limit.
				IInvData57 data = dsi.getInvData(Filters.filterFromOIDs(vpnEntityType, Lists.newArrayList(serviceID)), attrs, 1000, null);
				List<BeanEntity> model = data.getModel();
				// Only the first returned entity is used.
				if (model != null && model.size() >= 1) {
					entity = model.get(0);
				}
			} catch (InvException e) {
				LOG.error(e.getMessage(), e);
			}

			// Add the layer3 node.
			VNode cloud = null;
			// The entity is also null here when the query threw, so the method returns with only
			// the layout set on the graph.
			if (entity == null) {
				LOG.error("No vpn data found for id: " + serviceID);
				return;
			}

			if (vpnEntityType.equals("SC-AdaptiveService:L3MplsVpnHubSpoke")) {
				String name = entity.getValue(vpnEntityType + "$$com.obviro.redcell.service.Service_Name");
				String customer = entity.getValue(vpnEntityType + "$$com.obviro.redcell.service.Service_CustomerID");
				// For hub-and-spoke, all three tooltips are added even when a value is null. For
				// example, name "Blue" with route targets 65000:1 and 65000:2 gives the second
				// label line "[65000:1, 65000:2]".
				String hrt = entity.getValue("SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Export-RT");
				String srt = entity.getValue("SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Import-RT");
				//@formatter:off
				cloud = VNode.builderUserNode(serviceID)
								.size(200,150)
								.shape(UserShape.CLOUD, String.format(VPN_FORMAT, name, "[" + hrt + ", " + srt + "]"))
								.name(name)
								.tooltip(msg(2), hrt)
								.tooltip(msg(3), srt)
								.tooltip(msg(4), customer)
								.build();
				//@formatter:on

				ServiceTopologyUtil.addServiceTypeToolTip(cloud, serviceDef);
			} else { // FULL_MESH
				String name = entity.getValue(vpnEntityType + "$$com.obviro.redcell.service.Service_Name");
				String customer = entity.getValue(vpnEntityType + "$$com.obviro.redcell.service.Service_CustomerID");
				// Unlike hub-and-spoke, the route-target and customer tooltips here are added only
				// when the value is non-null.
				String rt = entity.getValue("SC-AdaptiveService:L3MplsVpnFullMesh_create$$L3MplsVpnFullMesh.create_RT");

				//@formatter:off
				cloud = VNode.builderUserNode(serviceID)
								.size(200,150)
								.shape(UserShape.CLOUD, String.format(VPN_FORMAT, name, "[" + rt + "]"))
								.name(name)
								.tooltip(rt != null, msg(5), rt)
								.tooltip(customer != null, msg(4), customer)
								.build();
				//@formatter:on
				ServiceTopologyUtil.addServiceTypeToolTip(cloud, serviceDef);
			}
			// The cloud must be in the graph first, because every VRF edge below uses its id and
			// name as the A end.
			graph.addNode(cloud);

			// Keys are VRF ids and values are role names. The VRF node provider is asked for nodes
			// for exactly these keys.
			Map<String, String> vrfMap = getVRFs(serviceID);
			List<VNode> vrfs = Factory.getInstance(IServiceVisualNodeProvider.class, ServiceBindingType.VRF).provideServiceNodes(Lists.newArrayList(vrfMap.keySet()));
			for (VNode vrf : vrfs) {
				String role = vrfMap.get(vrf.getId());
				// Any role other than "Mesh Member" is appended to the node name, for example
				// "vrf1(Hub Member)".
				if (!role.equals("Mesh Member")) {
					vrf.setName(vrf.getName() + "(" + role + ")");
				}
				vrf.addToolTip(msg(6), role);
				graph.addNode(vrf);
				//@formatter:off

				graph.addEdge(VEdge.builder(cloud.getId() + "-" + vrf.getId())
						.name("L3VPN to VRF")
						.edgeNotManaged()
						.A(cloud.getName(), cloud.getId())
						.Z(vrf.getName(), vrf.getId())
						.style(ServiceEdgeStyle.SERVICE_TO_CLOUD)
						.build());
				//@formatter:on

				List<String> vrfIfs = ServiceTopologyUtil.getVrfInterfaces(vrf.getId());
				// VRFs without interfaces get only their node and cloud edge, with no VLAN view.
				if (CollectionUtils.isNotEmpty(vrfIfs)) {
					List<VNode> vrfIfNodes = Factory.getInstance(IServiceVisualNodeProvider.class, ServiceBindingType.VRF_IF).provideServiceNodes(Lists.newArrayList(vrfIfs));

					for (VNode vrfIf : vrfIfNodes) {
						graph.addNode(vrfIf);
						//@formatter:off
						graph.addEdge(VEdge.builder(cloud.getId() + "-" + vrf.getId() + "-" + vrfIf.getId())
								.name(msg(1))
								.edgeNotManaged()
								.A(vrf.getName(), vrf.getId())
								.Z(vrfIf.getName(), vrfIf.getId())
								.style(ServiceEdgeStyle.SERVICE_TO_INTERFACE)
								.build());
						//@formatter:on

					}
					// The interface nodes were added to the graph just above, before the VLAN
					// provider extends the view from them.
					VLANAccessCircuitViewProvider vlanProvider = new VLANAccessCircuitViewProvider();
					vlanProvider.createView(graph, vrfIfNodes);

				}

			}
		} catch (Throwable t) {
			// Throwable is logged rather than rethrown, so building the topology view does not
			// fail the caller.
			LOG.error("Exception", t);
		}
	}

	@Override
	public void updateLoadedView(VGraphView graph) {
	}

	/**
	 * Later putAll calls overwrite earlier ones, so a VRF found under several roles keeps the last
	 * one. A VRF that is both Spoke and Hub Member ends up as Hub Member.
	 */
	private Map<String, String> getVRFs(String vpnID) {
		Map<String, String> vrfMap = Maps.newHashMap();

		vrfMap.putAll(getVrfs(vpnID, "SvcDef::XVBp7-J10G03-WJ2.197", "Spoke Member"));
		vrfMap.putAll(getVrfs(vpnID, "SvcDef::XVBp7-J10G03-WJ2.197", "Hub Member"));
		vrfMap.putAll(getVrfs(vpnID, "SvcDef::XVBp7-J10G03-WJ2.197", "HubMesh Member"));
		vrfMap.putAll(getVrfs(vpnID, "SvcDef::XVBp7-J10G03-WJ2.139", "Mesh Member"));

		return vrfMap;
	}

	/**
	 * Maps every VRF id associated with the VPN under the given owner and association name to that
	 * name, which later serves as the VRF's role.
	 */
	private Map<String, String> getVrfs(String vpnID, String assocOwner, String assocName) {
		Map<String, String> vrfMap = Maps.newHashMap();
		List<String> vrfIDs = Functions.foreach(Factory.getInstance(SAssociation.class).get(vpnID, assocOwner, assocName), ServiceTopologyUtil.S_TO_OID2, true);
		for (String vrf : vrfIDs) {
			vrfMap.put(vrf, assocName);
		}
		return vrfMap;
	}

	/**
	 * Looks up message text by number in this provider's message category.
	 */
	private String msg(int msgNumber) {
		return OWMSGQuery.fetchMessage(MSG_CATEGORY, msgNumber);
	}
}
