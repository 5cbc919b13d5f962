/*
 * Draws the graph for a VRF service: the VRF node in a balloon layout, its VRF interfaces with
 * their VLAN access circuits, and the L3VPNs the VRF belongs to, each labelled with its role.
 * createView collects hub-and-spoke and full-mesh VPN memberships as maps from VPN id to role and
 * passes each map to addNodes. Each addNodes call also redraws the VRF interfaces and hands them
 * to VLANAccessCircuitViewProvider, which treats them as PE nodes.
 */
package com.obviro.servicetopology.domain.provider.view;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.function.Functions;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.interfaces.assoc.SAssociation;
import com.obviro.redcell.interfaces.assoc.dto.SAssociationDTO;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.servicetopology.interfaces.ServiceBindingType;
import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.obviro.servicetopology.interfaces.view.IServiceViewProvider;
import com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider;
import com.obviro.servicetopology.interfaces.vo.ServiceEdgeStyle;
import com.obviro.servicetopology.util.ServiceTopologyUtil;
import com.obviro.visualizer.GraphContext;
import com.obviro.visualizer.interfaces.dto.VEdge;
import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.VLayout;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class VRFViewProvider implements IServiceViewProvider, IServiceTopologyDefs {

    @Inject
    IDSIManager dsi;

    private static final Logger LOG = Logger.getLogger(VRFViewProvider.class);
    private static final String MSG_CATEGORY = "st.vrf.view";
    
    public static List<String> VPN_HUBSPOKE_ATTRS = Lists.newArrayList(
    		"SC-AdaptiveService:L3MplsVpnHubSpoke$$com.obviro.redcell.service.Service_Name",
    		"SC-AdaptiveService:L3MplsVpnHubSpoke$$com.obviro.redcell.service.Service_CustomerID",
    		"SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Export-RT",
    		"SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Import-RT"
    		);
    public static List<String> VPN_FULLMESH_ATTRS = Lists.newArrayList(
    		"SC-AdaptiveService:L3MplsVpnFullMesh$$com.obviro.redcell.service.Service_Name",
    		"SC-AdaptiveService:L3MplsVpnFullMesh$$com.obviro.redcell.service.Service_CustomerID",
    		"SC-AdaptiveService:L3MplsVpnFullMesh_create$$L3MplsVpnFullMesh.create_RT"
    		);
    
	public VRFViewProvider() {
	}

	/**
	 * addNodes runs once for the hub-and-spoke map and once for the full-mesh map, and both calls
	 * go through the interface step. Any Throwable is logged and ends drawing at that point.
	 */
	@Override
	public void createView(VGraphView graph, String instanceID) {
		try{
			VNode node = Factory.getInstance(IServiceVisualNodeProvider.class, ServiceBindingType.VRF).provideServiceNode(instanceID);
			graph.setLayout(VLayout.BALLON);
			graph.addNode(node);
			// hub and spoke L3VPNs
			Map<String, String> l3VpnMap = getHubSpokeVPNs(instanceID);
			addNodes(graph, node, l3VpnMap);

			// full mesh L3VPNs
			l3VpnMap = getFullMeshVPNs(instanceID);
			addNodes(graph, node, l3VpnMap);
			
		}catch(Throwable t){
			LOG.error("Exception", t);
		}
	}

	/* VRF to one or more vrf interfaces and in turn each vrf interface to a list
	 * of vlans
	 */
	private void addNodes(VGraphView graph, VNode node, Map<String, String> l3VpnMap){
		List<String> vrfIfCompIDs = ServiceTopologyUtil.getVrfInterfaces(node.getId());
		if (CollectionUtils.isNotEmpty(vrfIfCompIDs)) {
			List <VNode> vrfIfNodes = Factory.getInstance(IServiceVisualNodeProvider.class, 
					ServiceBindingType.VRF_IF).provideServiceNodes(Lists.newArrayList(vrfIfCompIDs));
			for (VNode vrfIf: vrfIfNodes) {
				graph.addNode(vrfIf);
				graph.addEdge(VEdge.builder(node.getId()+"-"+vrfIf.getId())
						.name(msg(1)).edgeNotManaged()
						.A(node.getName(), node.getId()).Z(vrfIf.getName(), vrfIf.getId())
						.style(ServiceEdgeStyle.SERVICE_TO_INTERFACE).build()
				);

			}
			
			// add vlans
			VLANAccessCircuitViewProvider vlanViewProvider = new VLANAccessCircuitViewProvider();
			 // The VRF interface nodes act as the PE side, so UNI circuits and any configured CPE
			 // associations are found from the interface ids. This instance is built with new, so
			 // its equipment manager comes from Factory on first use.
			 vlanViewProvider.createView(graph, vrfIfNodes);
		}

		// add L3VPNs
		if (!l3VpnMap.isEmpty() && !GraphContext.get().isPerspectiveDrillIn()) {
			List<VNode> l3Nodes = Factory.getInstance(IServiceVisualNodeProvider.class, ServiceBindingType.L3VPN)
					.provideServiceNodes(Lists.newArrayList(l3VpnMap.keySet()));
			for (VNode l3Node : l3Nodes) {
				// The role comes from the membership map keyed by VPN id, so the provider's node
				// ids must match those keys. For example, "VPN-A" with role "Hub Member" becomes
				// "VPN-A(Hub Member)"; full-mesh members keep their plain name but still get the
				// role tooltip.
				String role = l3VpnMap.get(l3Node.getId());
				if (!role.equals("Mesh Member")) {
					l3Node.setName(l3Node.getName() + "(" + role + ")");
				}
				l3Node.addToolTip(msg(2), role);
				graph.addNode(l3Node);
				graph.addEdge(VEdge.builder(node.getId()+"-"+l3Node.getId())
						.name("VRF to L3VPN").edgeNotManaged()
						.A(node.getName(), node.getId()).Z(l3Node.getName(), l3Node.getId())
						.style(ServiceEdgeStyle.SERVICE_TO_CLOUD).build()
						);
			}
		}
		
	}
	
	@Override
	public void updateLoadedView(VGraphView graph) {
		
	}
	
	/**
	 * A VPN found under several roles keeps the last one merged, so "HubMesh Member" overrides
	 * "Hub Member", which overrides "Spoke Member".
	 */
	private Map<String, String> getHubSpokeVPNs(String vrfID){
		Map<String, String> vpnMap = Maps.newHashMap();

		String assocOwner = "SvcDef::XVBp7-J10G03-WJ2.197";
		vpnMap.putAll(getVpns(vrfID, assocOwner, "Spoke Member"));
		vpnMap.putAll(getVpns(vrfID, assocOwner, "Hub Member"));
		vpnMap.putAll(getVpns(vrfID, assocOwner, "HubMesh Member"));
		
		return vpnMap;
	}

	private Map<String, String> getFullMeshVPNs(String vrfID){
		Map<String, String> vpnMap = Maps.newHashMap();

		String assocOwner = "SvcDef::XVBp7-J10G03-WJ2.139";
		vpnMap.putAll(getVpns(vrfID, assocOwner, "Mesh Member"));
		
		return vpnMap;
	}

	/**
	 * The VRF id is the lookup key, and each associated VPN id, taken from oid1, maps to the
	 * association name as its role. No associations means an empty map.
	 */
	private Map<String, String> getVpns(String vrfID, String assocOwner, String assocName){

		Map<String, String> vpnMap = Maps.newHashMap();

		List<SAssociationDTO> assocList = Factory.getInstance(SAssociation.class).get(vrfID, assocOwner, assocName);		
		List<String> vpnIDs = Functions.foreach(assocList, ServiceTopologyUtil.S_TO_OID1, Boolean.TRUE);
		for (String vpn : vpnIDs) {
			vpnMap.put(vpn, assocName);
		}

		return vpnMap;
	}

	/**
	 * Looks up message number n in the VRF view's message category.
	 */
	private String msg(int n) {
		return OWMSGQuery.fetchMessage(MSG_CATEGORY, n);
	}
}
