/* Stand-in for the host's visualizer: builds an edge, managed unless edgeNotManaged is called. */
package com.obviro.visualizer.interfaces.builder;

import com.obviro.visualizer.interfaces.dto.VEdge;
import com.obviro.visualizer.interfaces.vo.IEdgeStyleEnum;

public class VEdgeBuilder {
	private final String id;
	private String name;
	private String aName;
	private String aId;
	private String zName;
	private String zId;
	private boolean managed = true;
	private IEdgeStyleEnum style;

	public VEdgeBuilder(String id) {
		this.id = id;
	}

	public VEdgeBuilder name(String name) {
		this.name = name;
		return this;
	}

	public VEdgeBuilder edgeNotManaged() {
		this.managed = false;
		return this;
	}

	public VEdgeBuilder A(String name, String id) {
		this.aName = name;
		this.aId = id;
		return this;
	}

	public VEdgeBuilder Z(String name, String id) {
		this.zName = name;
		this.zId = id;
		return this;
	}

	public VEdgeBuilder style(IEdgeStyleEnum style) {
		this.style = style;
		return this;
	}

	public VEdge build() {
		return new VEdge(id, name, aName, aId, zName, zId, managed, style);
	}
}
