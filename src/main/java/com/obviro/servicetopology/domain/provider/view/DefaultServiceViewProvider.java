/*
 * Builds a graph of service nodes from one inventory query covering the requested service IDs, and
 * when the graph context asks for depth it adds each service's target with a linking edge. Each
 * service's node comes from the provider registered for its technology type, or from a generic
 * node builder when none is registered. The single-ID entry point goes through the same list-based
 * path.
 */
package com.obviro.servicetopology.domain.provider.view;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.OWOID;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.servicetopology.config.ServiceTopologyModule;
import com.obviro.servicetopology.domain.provider.node.DefaultServiceNodeProvider;
import com.obviro.servicetopology.interfaces.view.IServiceViewProvider;
import com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider;
import com.obviro.servicetopology.interfaces.vo.ServiceEdgeStyle;
import com.obviro.servicetopology.util.Filters;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.visualizer.GraphContext;
import com.obviro.visualizer.interfaces.IVisualizerNodeProvider;
import com.obviro.visualizer.interfaces.dto.VEdge;
import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.DefaultEdgeStyles;
import com.google.common.collect.Lists;

import java.util.List;

public class DefaultServiceViewProvider implements IServiceViewProvider {

	@Inject
	IDSIManager dsi;
	

	/**
	 * Looked up on the first service with no registered provider, then reused by later services
	 * and calls on this instance.
	 */
	DefaultServiceNodeProvider nodeProvider;
	public void createView(VGraphView graph, List<String> serviceIds){
		IInvData57 data;
		try {
			data = dsi.getInvData(Filters.filterFromOIDs("SC_Service", serviceIds), DefaultServiceNodeProvider.DEFAULT_SERVICE_ATTRS, 1000, DefaultServiceNodeProvider.DSI_PROPS);
			
			// A context depth of 0 yields service nodes only; any positive depth also draws
			// targets.
			boolean includeTarget = (GraphContext.get().depth() > 0);
			graph.styles().edgeStyle(DefaultEdgeStyles.HIERARCHICAL_EDGE);
			for(BeanEntity be : data.getModel()) {
				
				VNode serviceNode = null;
				String defId = be.getValue("com.obviro.redcell.service.Service_TechnologyType");
				// The technology type picks the node builder; an unregistered type gets a generic
				// node built straight from the fetched attributes.
				if (!ServiceTopologyModule.ServiceNodeFactoryProvider.isNodeProviderRegistered(defId)) {
					if(nodeProvider == null) {
						nodeProvider = Factory.getInstance(DefaultServiceNodeProvider.class);
					}
					serviceNode = nodeProvider.createGenericNode(be);
				} else {
					
					serviceNode = Factory.getInstance(IServiceVisualNodeProvider.class, defId).provideServiceNode(be.getEntityID());
				}
				
				// A service with no node is skipped entirely, so no target is looked up for it.
				if (serviceNode == null) {
					continue;
				}
				graph.addNode(serviceNode);
				
				if (includeTarget) {
					if (be.hasValue("com.obviro.redcell.service.Service_TargetOID")) {
						String targetId = be.getValue("com.obviro.redcell.service.Service_TargetOID");
						String entityType = dsi.getEntityType(OWOID.getFullClassName(targetId));
						// A target whose class maps to no entity type leaves the service node in
						// the graph without a target edge.
						if(entityType == null) {
							continue;
						}
						VNode targetNode = Factory.getInstance(IVisualizerNodeProvider.class, entityType).provideNode(targetId, entityType);
						if (targetNode != null) {
							graph.addNode(targetNode);
							// The edge ID joins the service ID and target ID with an underscore,
							// e.g. S1 and T9 give "S1_T9".
							graph.addEdge(VEdge.builder(be.getEntityID() + "_" + targetId)
									.A(serviceNode.getName(), serviceNode.getId())
									.Z(targetNode.getName(), targetNode.getId())
									.edgeNotManaged()
									.style(ServiceEdgeStyle.SERVICE_TO_TARGET)
									.build());
							
						}
						
					}
						
				}
			}
		} catch (InvException e) {
			// Only inventory failures are caught here, and any nodes added before the failure stay
			// in the graph.
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void updateLoadedView(VGraphView graph) {
		
	}

	@Override
	public void createView(VGraphView graph, String serviceId) {
		// Wrapping the ID in a one-element list lets single and batch requests share one query
		// path.
		createView(graph, Lists.newArrayList(serviceId));
	}

}
