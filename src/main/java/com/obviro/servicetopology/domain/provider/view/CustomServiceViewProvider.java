package com.obviro.servicetopology.domain.provider.view;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.function.Functions;
import com.obviro.common.utility.OWOID;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.interfaces.assoc.SAssociation;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.api.IServiceMgr57;
import com.obviro.redcell.service.studio.interfaces.IServiceDefinitionManager;
import com.obviro.redcell.service.studio.util.ServiceDefinitionUtil;
import com.obviro.rest.inventory.api.EntityAttributeDefinition;
import com.obviro.rest.inventory.api.EntityDefinition;
import com.obviro.rest.studio.service.api.ServiceDefinition;
import com.obviro.servicetopology.domain.provider.node.CustomServiceNodeProvider;
import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.obviro.servicetopology.interfaces.view.IServiceViewProvider;
import com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider;
import com.obviro.servicetopology.interfaces.vo.ServiceEdgeStyle;
import com.obviro.servicetopology.util.ServiceTopologyUtil;
import com.obviro.visualizer.interfaces.IVisualizerNodeProvider;
import com.obviro.visualizer.interfaces.dto.VBaseElement;
import com.obviro.visualizer.interfaces.dto.VEdge;
import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.VLayout;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Builds a service topology graph from service associations and data-association attributes. Nodes
 * are deduplicated by id through findNode before they are added to the graph.
 */
public class CustomServiceViewProvider implements IServiceViewProvider, IServiceTopologyDefs {
	@Inject
	IDSIManager dsi;

	private static final Logger LOG = Logger.getLogger(CustomServiceViewProvider.class);

	private static final String MSG_CATEGORY = "st.l3vpn.view";
	private static final String VPN_FORMAT = "<font size='+3'><b>%s</b></font><br><p align='center'><font size='-1'>%s</font></p>";
	/*
	 * This method is used to create the topology view for the service instances.
	 * It checks if any custom provider is present and if yes delegates the view
	 * creation to it. Else creates the service node, sets the layout and adds the
	 * associated service nodes. If the service is not hidden, the root node is
	 * added to the graph view and populated with its miscellaneous associated nodes.
	 */
	@Override
	public void createView(VGraphView graph, String serviceId) {

		// Any Throwable is logged and swallowed, so a failure leaves the graph partly built rather
		// than reaching the caller.
		try {

			IServiceViewProvider customProvider = ServiceTopologyUtil.getCustomProvider(serviceId);
			// A registered custom provider takes over the whole view, and none of the steps below
			// run for it.
			if (customProvider != null) {
				customProvider.createView(graph, serviceId);
				return;
			}

			VNode root = Factory.getInstance(IServiceVisualNodeProvider.class).provideRootNode(serviceId);

			VLayout layout = ServiceTopologyUtil.getLayout(serviceId);

			graph.setLayout(layout);
			
			// Associated services are added even when the root is hidden, so a hidden service can
			// still show its children.
			addServiceNodes(graph, root);

			boolean isHidden = ServiceTopologyUtil.isHideFromView(serviceId);

			// Miscellaneous nodes are added only for a visible root, because their edges would
			// point at a node missing from the graph.
			if (!isHidden) {
				graph.addNode(root);
				addMiscellaneousAssociatedNodes(graph, root);
			}
		} catch (Throwable t) {
			LOG.error("Exception", t);
		}
	}
	/*
	 * This method is used add services to the parent node. i.e It populates the
	 * topology of associated services based on the relationship properties given
	 * as attributes of the service.Iterate the relationship properties and
	 * populate the relations based on the Edge style and add to the Graph view.
	 * Add Service nodes to the ParentService nodeSet.
	 */
	public static final void addServiceNodes(VGraphView graph, VNode parent) {
		addServiceNodes(graph, parent, Sets.newHashSet(parent.getId()));
	}

	private static void addServiceNodes(VGraphView graph, VNode parent, Set<String> visited) {

		String serviceId = parent.getId();
		// This flag is checked once for the parent. Edges below are drawn only when both the
		// parent and the child are visible.
		boolean isHidden = ServiceTopologyUtil.isHideFromView(serviceId);
		
		try {
			Map<String,String> assocServiceMap = ServiceTopologyUtil.getAssociatedServices(serviceId);
			
			// The map keys are the associated service ids and the values are their role names. An
			// empty map skips straight to the VLAN check.
			if (!assocServiceMap.isEmpty()) {
				List<VNode> assocNodes = Factory.getInstance(IServiceVisualNodeProvider.class)
						.provideServiceNodes(Lists.newArrayList(assocServiceMap.keySet()));

				for (VNode node : assocNodes) {
					String role = assocServiceMap.get(node.getId());
					node.addToolTip(msg(6), role);
					
					boolean isChildHidden = ServiceTopologyUtil.isHideFromView(node.getId());

					if (!isChildHidden ) {
						// The same service can be reached through several parents, so a node is
						// added only if no node with its id exists yet.
						if(findNode(graph, node.getId()) == null) {
							graph.addNode(node);
						}
					}
	
					ServiceEdgeStyle style = ServiceTopologyUtil.getEdgeStyle(serviceId, role);
	
					if (!(isHidden || isChildHidden)) {
						// The edge id is parentId-childId, for example "S1-S2". The same parent
						// and child pair yields the same id every time.
						VEdge edge = VEdge.builder(parent.getId() + "-" + node.getId()).name(role).edgeNotManaged()
								.A(parent.getName(), parent.getId())
								.Z(node.getName(), node.getId())
								.style(style)
								.build();
						graph.addEdge(edge);
					}
	
					// A service already walked, through a cycle or another parent, keeps its edge
					// above but is not walked again.
					if (visited.add(node.getId())) {
						addServiceNodes(graph, node, visited);

						// A hidden child is not added to the graph, so edges from it would point at
						// nothing.
						if (!isChildHidden) {
							addMiscellaneousAssociatedNodes(graph, node);
						}
					}
					
				}
			}

			boolean isVLANExtension = ServiceTopologyUtil.isVLANExtensionApplicable(serviceId);
			
			if(isVLANExtension) {
				VLANAccessCircuitViewProvider provider = new VLANAccessCircuitViewProvider();
				provider.createView(graph, parent);
			}
		} catch (Exception e) {
			// A failure here stops only this parent's subtree. Nodes already added stay in the
			// graph.
			LOG.warn("Failed to add nodes for " + parent.getName(), e);
		}

	}
	@Override
	public void updateLoadedView(VGraphView graph) {
		
	}
	
	private static String msg(int msgNumber) {
		return OWMSGQuery.fetchMessage(MSG_CATEGORY, msgNumber);
	}
	/*
	 * This method is used to add miscellaneous nodes using the topology properties defined for the Service definition.
	 * Iterate the topology properties collected and find the edge style defined to be applied on the links. And using the service associations
	 * retrieve the objects collected and add nodes based on the association for the service instance 
	 */

	private static void addMiscellaneousAssociatedNodes(VGraphView graph, VNode serviceNode) {

		String serviceId = serviceNode.getId();
		
		try {
			Map<String, String> associatedNodeMap = Maps.newHashMap();
			IDSIManager dsi = Factory.getInstance(IDSIManager.class);

			IServiceMgr57 serviceMgr = Factory.getInstance(IServiceMgr57.class);
			IService57 service = serviceMgr.getService(serviceId);
			String definitionOID = service.getType();
			String assocOwner = ServiceDefinitionUtil.getOwner(definitionOID);

			IServiceDefinitionManager serviceDefMgr = Factory.getInstance(IServiceDefinitionManager.class);
			ServiceDefinition serviceDefinition = serviceDefMgr.get(definitionOID);
			EntityDefinition schema = serviceDefinition.getSchema();

			Map<String, String> dataAssociations = serviceDefinition.getDataAssociations();
			
			List<String> topologyList = ServiceTopologyUtil.getTopologyAttributes(definitionOID);

			// Without data associations there is nothing to draw. This check comes after the
			// lookups above, so those lookups still run.
			if (dataAssociations == null) {
				return;
			}

			for (Map.Entry<String, String> assocEntry : dataAssociations.entrySet()) {
				String attrName = assocEntry.getKey(); 
				for (String topologyAttr : topologyList) {
					// The topology attribute matches on a name suffix. Attributes ending in
					// "TARGET" are excluded here.
					if (topologyAttr.endsWith(attrName ) && !topologyAttr.endsWith("TARGET")) {
						String assocName = assocEntry.getValue();
						List<String> childIds = Functions.foreach(Factory.getInstance(SAssociation.class).get(serviceId, assocOwner, assocName), ServiceTopologyUtil.S_TO_OID2, Boolean.TRUE);
		
						if (childIds != null && !childIds.isEmpty()) {
							for ( String oid : childIds) {
								// An oid reached through several attributes keeps only the
								// attribute that was put last, so it gets a single edge.
								associatedNodeMap.put(oid, attrName);
							}
						}
					}
				}
	
			}
		
			for(String oid : associatedNodeMap.keySet()) {
				
				String attrName = associatedNodeMap.get(oid);
				
				EntityAttributeDefinition attrDef = schema.getAttribute(attrName);
				String referenceType = attrDef.getReferencedEntityType();
				String label = attrDef.getLabel();
			
				String entityClassName = new OWOID(oid).getFullClassName();
				Collection<String> validEntityTypes = dsi.getEntityTypes( entityClassName );
				// A null list of entity types is treated as not a service.
				boolean isService = (validEntityTypes == null) ? false : validEntityTypes.contains("SC_Service");
				
				VNode node = findNode(graph, oid);
				boolean isNew = (node == null);
				
				if(isNew ) {
				
					if(isService ) {
						CustomServiceNodeProvider provider = new CustomServiceNodeProvider();
						List<String> oidList = Lists.newArrayList();
						oidList.add(oid);
						List<VNode> nodeList = provider.provideServiceNodes(oidList);
						// Only the first node is used, because exactly one oid was requested.
						node = nodeList.get(0);	
					} else {
						node = Factory.getInstance(IVisualizerNodeProvider.class,referenceType).provideNode(oid, referenceType);
					}
					
				}
	
				// This takes the text after the last underscore. For example, "X_Y_PORT" becomes
				// "PORT", and a name with no underscore is kept whole.
				String shortName = attrName.substring(attrName.lastIndexOf("_") + 1);
				if(findNode(graph, node.getId()) == null) {
					graph.addNode(node);
				}
				ServiceEdgeStyle style = ServiceTopologyUtil.getEdgeStyle(serviceId, shortName);
				// The edge id uses the same serviceId-nodeId form as the service edges.
				VEdge edge = VEdge.builder(serviceId + "-" + node.getId()).name(label).edgeNotManaged()
						.A(serviceNode.getName(), serviceNode.getId())
						.Z(node.getName(), node.getId())
						.style(style)
						.build();
				graph.addEdge(edge);
				
				// A service node is expanded only when it was newly created, so nodes already in
				// the graph are not walked again.
				if(isService && isNew) {
					addServiceNodes(graph, node);
					addMiscellaneousAssociatedNodes(graph, node);
				}
				
			}					
			
		} catch (Exception e) {
			LOG.error("Failed to retrieve topology associations for service oid: " + serviceId, e);
		}
	
	}
	/**
	 * This is a linear scan over the graph nodes, so callers pay O(n) for each lookup. It returns
	 * null when no node has the id, and ids that are null never match.
	 */
	public static final VNode findNode(VGraphView graph, String id) {
		Set<VBaseElement> nodeSet = graph.getNodes();
		
		for (VBaseElement node: nodeSet) {
			if(node.getId() != null && node.getId().equals(id)) {
				return (VNode)node;
			}
		}
		
		return null;
	}
	
	
	
}
