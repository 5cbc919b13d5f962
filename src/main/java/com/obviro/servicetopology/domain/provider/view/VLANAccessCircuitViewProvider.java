/*
 * Draws the access-circuit part of a service topology graph: the device hops a UNI E-Line service
 * passes through between its PE node and the UNI node, plus optional CPE links for VRF interfaces.
 * Both createView entry points look up associations under the E-Line service definition's owner,
 * add the nodes they find, and call addPath once per UNI/PE pair. addPath takes its hops from
 * getCircuitHops, which merges the service, equipment-IP and hop-table queries into CircuitHop
 * records sorted by ordinal. Each entry point catches every Throwable and logs it, so a failure
 * leaves a partly built graph instead of propagating.
 */
package com.obviro.servicetopology.domain.provider.view;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.function.Functions;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.interfaces.assoc.SAssociation;
import com.obviro.redcell.interfaces.assoc.dto.SAssociationDTO;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.service.adaptive.inventory.ServiceDefinitionMgr;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.api.IServiceMgr57;
import com.obviro.redcell.service.studio.util.ServiceDefinitionUtil;
import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.obviro.servicetopology.interfaces.view.IServiceViewProvider;
import com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider;
import com.obviro.servicetopology.interfaces.vo.ServiceEdgeStyle;
import com.obviro.servicetopology.util.Filters;
import com.obviro.servicetopology.util.ServiceTopologyUtil;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.visualizer.interfaces.dto.IconType;
import com.obviro.visualizer.interfaces.dto.VEdge;
import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.AlarmSeverityType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class VLANAccessCircuitViewProvider implements IServiceViewProvider, IServiceTopologyDefs{

	/**
	 * Injected when built through the binder; getCircuitHops falls back to Factory when it is
	 * still null, as happens for instances built with new.
	 */
	@Inject
	IDSIManager dsi;
	
	private static final Logger LOG = Logger.getLogger(VLANAccessCircuitViewProvider.class);
	private static final String MSG_CATEGORY = "st.eline.view";
	
	private static final String UNI_ELINE_SERVICE_DEF = "com.obviro.redcell.service.adaptive.ServiceDefinition::ackT4ErKjJk3G03";
	private static final String ACCESS_CIRCUIT_HOP_DEF = "com.obviro.redcell.service.adaptive.ServiceDefinition::dM7noSqKjJk3G03";
	private static final String CORE_MPLS_ASSOC_NAME = "com.obviro.redcell.service.adaptive.ServiceMember::5jYSIvfkJk3G03#";
	private static final String AC_HOP_PORT_NAME = "SC-AdaptiveService:CiscoELineCircuitHop_create$$CiscoELineCircuitHop.create_Device$$RC1355436449779_Trunk-Port$$RedCell.Config.Port_CLIName";
	
	/**
	 * Read once at class load: a semicolon-separated list of "owner::name" association keys used
	 * for the CPE pass in the list form of createView; unset or empty skips that pass.
	 */
	private static final String vrfIfAssociations = System.getProperty("service.topology.vrfif.assoc");
    
	public VLANAccessCircuitViewProvider() {
	
	}

	
	/**
	 * Treats instanceID as the UNI service: the core association yields its PE ids from oid2, all
	 * PEs are drawn, the UNI node is enlarged to 90x90, and the path is drawn from the first PE
	 * only. No PEs means nothing is added, not even the UNI node.
	 */
	@Override
	public void createView(VGraphView graph, String instanceID) {
		try{
			String assocOwner = ServiceDefinitionUtil.getOwner(UNI_ELINE_SERVICE_DEF);
			List<SAssociationDTO> assocList = Factory.getInstance(SAssociation.class).get(instanceID, assocOwner,
					CORE_MPLS_ASSOC_NAME);			
			List<String> peIDs = Functions.foreach(assocList, ServiceTopologyUtil.S_TO_OID2, Boolean.TRUE);
			
			if (peIDs == null || peIDs.isEmpty()){
				return;
			}
			
			List<VNode> nodes = Factory.getInstance(IServiceVisualNodeProvider.class).provideServiceNodes(peIDs);
			graph.addNodes(nodes);
			
			VNode accessNode = Factory.getInstance(IServiceVisualNodeProvider.class).provideServiceNode(instanceID);
			accessNode.setHeight(90);
			accessNode.setWidth(90);
			graph.addNode(accessNode);
			VNode n= nodes.get(0);
				
			addPath( graph, n, instanceID);
		}catch(Throwable t){
			LOG.error("Exception", t);
		}
	}

	public void createView(VGraphView graph, VNode peNode)	{
		createView(graph, Lists.newArrayList(peNode));
	}

	/**
	 * The PE nodes are only used as path endpoints and are not added to the graph here; the caller
	 * owns them. In the core association the given PE ids sit on the oid2 side and the UNI
	 * instances on oid1.
	 */
	public void createView(VGraphView graph, List<VNode> peNodes)	{
		try{
			List<String> ids = Lists.newArrayList();
			Map<String,VNode> peNodeMap = Maps.newHashMap();
			for (VNode p: peNodes){
				ids.add(p.getId());
				peNodeMap.put(p.getId(), p);
			}
			String assocOwner = ServiceDefinitionUtil.getOwner(UNI_ELINE_SERVICE_DEF);
			List<SAssociationDTO> assocList = Factory.getInstance(SAssociation.class).get(ids, assocOwner,
					CORE_MPLS_ASSOC_NAME);	
			List<String> instanceIDs = Lists.newArrayList();
			
			for (SAssociationDTO assoc: assocList){
				instanceIDs.add(assoc.getOid1());
			}
			
			if (instanceIDs != null && !instanceIDs.isEmpty()){
				List<VNode> nodes = Factory.getInstance(IServiceVisualNodeProvider.class).provideServiceNodes(instanceIDs);
				for (VNode n: nodes){
					n.setHeight(90);
					n.setWidth(90);
				}
				
				graph.addNodes(nodes);
				
				for (SAssociationDTO assoc: assocList){
					String instanceID = assoc.getOid1();
					String siteID = assoc.getOid2();
					// Matched by oid2 against the given PE ids, so each association finds the PE
					// node that produced it.
					VNode n= peNodeMap.get(siteID);
					addPath( graph, n, instanceID);
				}
			}
			
			// support for vrf
			if (StringUtils.isEmpty(vrfIfAssociations)) {
				return;
			}
			StringTokenizer strToken = new StringTokenizer(vrfIfAssociations, ";");
			while (strToken.hasMoreTokens()) {
				String vrfToken = strToken.nextToken();
				if(LOG.isDebugEnabled()) {
					LOG.debug("vrfToken = " + vrfToken);
				}
				// Splits at the last "::", so a token "a::b::c" gives owner "a::b" and name "c".
				int index = vrfToken.lastIndexOf("::");
				
				if (index <= 0) {
					return;					
				}

				assocOwner = vrfToken.substring(0,index);
				String assocName = vrfToken.substring(index+2);
				if(LOG.isDebugEnabled()) {
					LOG.debug("assocOwner = " + assocOwner + " assocName = " + assocName);
				}
				// In these VRF associations the given PE ids are on the oid1 side and the CPE ids
				// on oid2, the reverse of the core association above.
				assocList = Factory.getInstance(SAssociation.class).get(ids, assocOwner, assocName);		
				
				if(LOG.isDebugEnabled()) {
					LOG.debug("assocList size = " + assocList.size());
				}
				List<String> cpeIDs = Lists.newArrayList();
				
				for (SAssociationDTO assoc: assocList){
					if(LOG.isDebugEnabled()) {
						LOG.debug("oid1 = " + assoc.getOid1() + " oid2 = " + assoc.getOid2());
					}
					cpeIDs.add(assoc.getOid2());
				}
				
				if (cpeIDs == null || cpeIDs.isEmpty()){
					continue;
				}
				
				List<VNode> cnodes = Factory.getInstance(IServiceVisualNodeProvider.class).provideServiceNodes(cpeIDs);
				Map<String,VNode> cnodemap = Maps.newHashMap();
				for (VNode node: cnodes) {
					// Every CPE node gets a cloud icon labelled "CPE", and the map lets the edge
					// loop below find it by id.
					node.setIcon(IconType.Cloud, "CPE");
					cnodemap.put(node.getId(), node);
				}
				
				graph.addNodes(cnodes);
				
				for (SAssociationDTO assoc: assocList){
					String cpeID = assoc.getOid2();
					String peServiceId = assoc.getOid1();
					if(LOG.isDebugEnabled()) {
						LOG.debug("cpeId = " + cpeID + " peServiceId = " + peServiceId);
					}
					VNode peNode= peNodeMap.get(peServiceId);
					VNode cpeNode = cnodemap.get(cpeID);
					if(LOG.isDebugEnabled()) {
						if (peNode != null && cpeNode!= null) {
							LOG.debug("add path from " + peNode.getName() + " to " + cpeNode.getName());
						} else {
							if (peNode == null) {
								LOG.debug("peNode is null");
							}
							if (cpeNode == null) {
								LOG.debug("cpeNode is null");
							}
						}

					}
					// An association with an unmatched side gets no edge; the rest of the VRF pass
					// goes on.
					if (peNode == null || cpeNode == null) {
						continue;
					}
					// The edge id is the PE id and the CPE id joined by "-", so the same pair
					// always yields the same id.
					graph.addEdge(VEdge.builder(peNode.getId()+"-"+cpeNode.getId())
							.name(msg(1)).edgeNotManaged()
							.A(peNode.getName(), peNode.getId()).Z(cpeNode.getName(), cpeNode.getId())
							.style(ServiceEdgeStyle.SERVICE_TO_INTERFACE).build()
					);
				}
			}		
			
			
		}catch(Throwable t){
			LOG.error("Exception", t);
		}
	}
	
	/**
	 * Treats the sorted hop list as PE first, UNI last and transit hops in between, and draws one
	 * device node per distinct transit target. Example with hops [PE, H1, H2, UNI]: nodes H1 and
	 * H2, edges n-H1 ("PE to hop"), H1-H2 ("Hop to Hop", HOP_TO_HOP style) and H2-instanceID. With
	 * two hops, a single edge n-instanceID is drawn.
	 */
	private void addPath(VGraphView graph, VNode n, String instanceID){
		try{
			// n is the PE node; its id and target OID are different values, and both are used to
			// recognise the PE end.
			String peServiceId = n.getId();
			String uniTarget = ServiceTopologyUtil.getTargetOID(instanceID);
			String peTarget = ServiceTopologyUtil.getTargetOID(peServiceId);		

			List<CircuitHop> ehops = getCircuitHops(instanceID);
			Set<String> dnodes = Sets.newHashSet();
			// create hops if needed
			for (CircuitHop hop : ehops) {
				String hopId = hop.targetOID;
				if (hopId.equals(peTarget) || hopId.equals(uniTarget)||dnodes.contains(hopId)) {
					// skip PE and UNI devices and hops already added
					continue;
				}
				// Hop nodes are keyed by the device's target OID, which is why the edge loop below
				// uses targetOID as the endpoint id.
				VNode node = VNode.builder(hopId)
						.entityType("EquipmentManager").size(60, 60).icon(IconType.Switch, "Hop")
						.ipAddress(hop.ipAddress)
						.tooltip(msg(1), ServiceTopologyUtil.tooltipValue(hop.target))
						.severity(hop.severity).name(hop.target).build();
				graph.addNode(node);
				dnodes.add(hopId);
			}
			String prev = n.getId();
			String type ="PE to hop";
			ServiceEdgeStyle style = ServiceEdgeStyle.SERVICE_TO_PRIMARY;
			CircuitHop prevHop = ehops.get(0);

			// Only interior entries are visited. Consecutive hops on the same device share a
			// target OID and produce no edge, and a hop on the UNI device is redirected to the UNI
			// node id.
			for (int i=1;i<ehops.size()-1;i++) {
				CircuitHop hop = ehops.get(i);
				String hopId = hop.targetOID;
				if (hopId.equals(uniTarget)) {
					hopId=instanceID;
				}
				if (!hopId.equals(prev)) {
					// The first edge keeps SERVICE_TO_PRIMARY; every later one, once prev has
					// moved off the PE, is HOP_TO_HOP.
					if (!prev.equals(n.getId())) {
						style = ServiceEdgeStyle.HOP_TO_HOP;					
					}
					graph.addEdge(VEdge.builder(prev+"-"+hopId).name(type)
							.edgeNotManaged().A(prevHop.target+": "+prevHop.portName, prev)
							.Z(hop.target+": "+hop.portName, hopId)
							.style(style)
							.build());

					type = "Hop to Hop";
					prevHop = hop;
					prev = hopId;
				}
			}
			
			String prevHopId = n.getId();
			String aName = n.getName();
			
			// If the second-to-last hop is on the PE device, the closing edge starts from the PE
			// node instead, since no separate node was drawn for that device.
			if (ehops.size() > 2) {
				// more entries than PE (first) and UNI (last)
				CircuitHop p = ehops.get(ehops.size() - 2);
				prevHopId = p.targetOID;
				aName = p.target+": "+p.portName;
				if (prevHopId.equals(peTarget)) {
					prevHopId = n.getId();
				}
			}
			
			// connect the last hop to the UNI
			CircuitHop hop = ehops.get(ehops.size()-1);
			// Reuses the name left by the loop, so the closing edge is "PE to hop" when no transit
			// edge was drawn and "Hop to Hop" otherwise.
			graph.addEdge(VEdge.builder(prevHopId+"-"+instanceID).name(type)
				.edgeNotManaged().A(aName, prevHopId)
				.Z(hop.target+": "+hop.portName, instanceID)
				.style(ServiceEdgeStyle.SERVICE_TO_PRIMARY)
				.build()
				);
		}catch(Throwable t){
			LOG.error("Exception", t);
		}
	}

	@Override
	public void updateLoadedView(VGraphView graph) {
		
	}
	
	
	
    /**
     * Orders hops by ascending ordinal, which addPath relies on to treat the first entry as PE and
     * the last as UNI.
     */
    final Comparator<CircuitHop> hopComparator = new Comparator<CircuitHop>() {
		@Override
		public int compare(CircuitHop r1, CircuitHop r2) {
			return r1.ordinal - r2.ordinal;
		}
	};
	
	/**
	 * Hop service ids are the keys of the associated-services map. Three lookups are joined by id:
	 * services give each hop's target device, an equipment query gives device IP addresses, and
	 * the hop table gives port, target name, ordinal and alarm severity. If any step throws, the
	 * hops built so far are still sorted and returned; an empty map returns an empty list.
	 */
	private List<CircuitHop> getCircuitHops(String instanceID) {
		List<CircuitHop> rlist = Lists.newArrayList();
		
		Map<String, String> rmap = ServiceTopologyUtil.getAssociatedServices(instanceID);
		if (rmap == null || rmap.isEmpty()){
			return rlist;
		}
		
		List<String> hopIds = Lists.newArrayList(rmap.keySet());
		
		String table = ServiceDefinitionMgr.getDefinitionProxy(ACCESS_CIRCUIT_HOP_DEF).getServiceEntityType();
		List<String> attrs = ServiceTopologyUtil.getTopologyAttributes(ACCESS_CIRCUIT_HOP_DEF);
		try {
			IServiceMgr57 mgr = Factory.getInstance(IServiceMgr57.class);
			List<IService57> services = mgr.getServices(hopIds);
			Map<String,IService57> sbindMap = Maps.newHashMap();
			List<String> eIds = Lists.newArrayList();
			Map<String,String> ipmap = Maps.newHashMap();
			for (IService57 s: services){
				sbindMap.put(s.getOID(), s);
				eIds.add(s.getTargetOID());
			}
			
			if (dsi == null) {
				dsi = Factory.getInstance(IDSIManager.class);
			}
			IInvData57 data = dsi.getInvData(Filters.filterFromOIDs("EquipmentManager", 
					Lists.newArrayList(eIds)),
					Lists.newArrayList("RedCell.Config.EquipmentManager_IPAddress"), 1000,null);			
			for (BeanEntity b: data.getModel()){
				if (b.hasAttribute("RedCell.Config.EquipmentManager_IPAddress")){
					ipmap.put(b.getEntityID(), b.getValue("RedCell.Config.EquipmentManager_IPAddress"));
				}
			}	
			

			// Hop-table attributes are addressed as "<entity type>$$<attribute>", matching the
			// form of the port-name constant.
			String eTarget = table + "$$" + "com.obviro.redcell.service.Service_TargetOID";
			String eOrdinal = table + "$$" + "com.obviro.redcell.service.Service_Ordinal";
			
			IInvData57 hops = dsi.getInvData(Filters.filterFromOIDs(table, 					
					hopIds),  attrs, 1000,null);
			for (BeanEntity b: hops.getModel()) {
				CircuitHop hop = new CircuitHop();
				hop.portName = b.getValue(AC_HOP_PORT_NAME);
				hop.target = b.getValue(eTarget);
				// A non-numeric ordinal throws here; the catch below then keeps only the hops read
				// before this row.
				hop.ordinal = Integer.parseInt(b.getValue(eOrdinal));
				hop.oid = b.getEntityID();
				String id = b.getEntityID();
				IService57 s = sbindMap.get(id);		
				hop.targetOID = s.getTargetOID();
				hop.ipAddress = ipmap.get(hop.targetOID);
				hop.severity = AlarmSeverityType.as(b.getValue("EM_EquipmentAlarm_AlarmSeverity")).value();	
				rlist.add(hop);
			}				
				
		} catch (Exception e) {
            LOG.error("Error getting trunk connections", e);
        }
		
		Collections.sort(rlist, this.hopComparator);

		return rlist;
	}
	
	/**
	 * Looks up message number n in this provider's message category.
	 */
	private String msg(int n) {
		return OWMSGQuery.fetchMessage(MSG_CATEGORY, n);
	}


	/**
	 * One row of the access-circuit hop table joined with its service's target device and that
	 * device's IP address.
	 */
	class CircuitHop {
		String portName;
		String portOID;
		String target;
		String targetOID;
		String vlan;
		String ipAddress;
		int ordinal;
		int severity;
		String oid;
	}
	
}
