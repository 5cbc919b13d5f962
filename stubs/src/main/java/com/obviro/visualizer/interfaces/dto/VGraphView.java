/* Stand-in for the host's visualizer: a view, its id, layout, nodes, edges and edge styles; an element whose id it holds is not added again. */
package com.obviro.visualizer.interfaces.dto;

import com.google.common.collect.Sets;
import com.obviro.visualizer.interfaces.vo.VLayout;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class VGraphView {
	private String id;
	private VLayout layout;
	private Set<VBaseElement> nodes = Sets.newLinkedHashSet();
	private final Set<VEdge> edges = Sets.newLinkedHashSet();
	private final VGraphStyles styles = new VGraphStyles();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public VLayout getLayout() {
		return layout;
	}

	public void setLayout(VLayout layout) {
		this.layout = layout;
	}

	public Set<VBaseElement> getNodes() {
		return nodes;
	}

	public void setNodes(List<VBaseElement> nodes) {
		this.nodes = Sets.newLinkedHashSet(nodes);
	}

	public void addNode(VBaseElement node) {
		nodes.add(node);
	}

	public void addNodes(Collection<? extends VBaseElement> nodes) {
		this.nodes.addAll(nodes);
	}

	public Set<VEdge> getEdges() {
		return edges;
	}

	/**
	 * Adds the edge and records its style's definition.
	 */
	public void addEdge(VEdge edge) {
		if (edges.add(edge) && edge.styleEnum() != null) {
			styles.edgeStyle(edge.styleEnum());
		}
	}

	public void addEdges(List<VEdge> edges) {
		for (VEdge edge : edges) {
			addEdge(edge);
		}
	}

	public VGraphStyles styles() {
		return styles;
	}
}
