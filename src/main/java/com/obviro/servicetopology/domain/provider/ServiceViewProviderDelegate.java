/*
 * Serves the "SC_Service" visualizer view by handing creation to service view providers and by
 * refreshing saved views. createView routes a single entity to the provider chosen by its
 * definition id and several entities to DefaultServiceViewProvider. updateLoadedView builds a
 * fresh one-level view of the saved graph's id, keeps saved positions and sizes for nodes present
 * in both, adds nodes new to the fresh view, keeps the saved user nodes, and takes edges and edge
 * styles from the fresh view. expand always answers with no results.
 */
package com.obviro.servicetopology.domain.provider;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.Functions;
import com.obviro.servicetopology.domain.provider.view.DefaultServiceViewProvider;
import com.obviro.servicetopology.interfaces.view.IServiceViewProvider;
import com.obviro.servicetopology.util.ServiceTopologyUtil;
import com.obviro.visualizer.GraphContext;
import com.obviro.visualizer.interfaces.IVSTrusted;
import com.obviro.visualizer.interfaces.IVisualizerViewProvider;
import com.obviro.visualizer.interfaces.VisualizerFunctions;
import com.obviro.visualizer.interfaces.dto.VBaseElement;
import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.dto.VUserNode;
import com.obviro.visualizer.interfaces.response.ExpandCollapseResponse;
import com.obviro.visualizer.interfaces.response.VEdgeScope;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceViewProviderDelegate implements IVisualizerViewProvider, IVSTrusted {
	private static final Logger LOG = Logger.getLogger(ServiceViewProviderDelegate.class);


	public void createView(VGraphView graph, List<String> entityIds, String entityType) {		
		if(entityIds == null)
			return; //do nothing
		
		// A null list does nothing; exactly one id uses the provider for that service's
		// definition; any other count, including an empty list, goes to
		// DefaultServiceViewProvider.
		if(entityIds.size() == 1) {
			IServiceViewProvider delegate = Factory.getInstance(IServiceViewProvider.class,
					ServiceTopologyUtil.findDefinitionId(entityIds.get(0))); 
			delegate.createView(graph,entityIds.get(0));
		} else {
			DefaultServiceViewProvider serviceProvider = Factory.getInstance(DefaultServiceViewProvider.class);
			serviceProvider.createView(graph,entityIds);
		}
	}

	/**
	 * Merges the loaded view with the latest view to include the
	 * memberships and relationships
	 */
	public void updateLoadedView(VGraphView savedGraph) {
		// The fresh graph is registered in GraphContext with depth 1 before createView fills it.
		VGraphView graph= new VGraphView();
		GraphContext.setContext(graph, this);
		GraphContext.get().setDepth(1);
		createView(graph,Lists.newArrayList(savedGraph.getId()),"SC_Service");
		
		Map<String,VBaseElement> savedNodesMap = Functions.map(savedGraph.getNodes(), VisualizerFunctions.nodeToID);				
		Iterator<VBaseElement> nodeIt = graph.getNodes().iterator();
		List<VBaseElement> nodes = Lists.newArrayList();
		while(nodeIt.hasNext()) {
			VBaseElement baseNode = nodeIt.next();
			// Nodes are matched by id, so a node keeps its saved layout even if other properties
			// changed in the latest view.
			if(savedNodesMap.containsKey(baseNode.getId())) {  
				//saved nodes
				if(baseNode instanceof VNode ) {
					VNode newNode = (VNode) baseNode;
					VNode oldNode = (VNode) savedNodesMap.get(baseNode.getId());
					newNode.setX(oldNode.getX());
					newNode.setY(oldNode.getY());
					// A saved width or height of 0 or less keeps the size the new node was built
					// with.
					if(oldNode.getWidth() > 0) {
						newNode.setWidth(oldNode.getWidth());
					}
					if(oldNode.getHeight() > 0) {
						newNode.setHeight(oldNode.getHeight());
					}											
					
					nodes.add(newNode);
				}
				// Removing matched nodes leaves savedGraph holding only nodes that are absent from
				// the latest view.
				savedGraph.getNodes().remove(baseNode);
			} else if(baseNode instanceof VNode)  {
				//new Node
				nodes.add(baseNode);	
			}
		}
		
		//retain the user nodes of the saved view
		for(VBaseElement existingNode:savedGraph.getNodes()) {
			// Of those leftover nodes only user nodes survive; other stale nodes are dropped
			// because the node list is replaced below.
			if(existingNode instanceof VUserNode ) {
				nodes.add(existingNode);
				}
		}
		
		// Only VNode elements from the latest view are kept; other element kinds from it are not
		// carried over.
		savedGraph.setNodes(nodes);
		//add the edges of the latest view
		if(! graph.getEdges().isEmpty()) {
			savedGraph.addEdges(Lists.newArrayList(graph.getEdges()));
		}
		// Edges and edge styles are appended to the saved graph's existing ones rather than
		// replacing them.
		savedGraph.styles().appendEdgeStyles(graph.styles().getEdgeStyles());		
	}

	public ExpandCollapseResponse expand(String entityType,String entityId,List<VEdgeScope> outEdges) {
		return ExpandCollapseResponse.noResults(entityId);
	}

}
