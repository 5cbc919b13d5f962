/* Stand-in for the host's visualizer: an edge of a view from its A end to its Z end, drawn in a style. */
package com.obviro.visualizer.interfaces.dto;

import com.obviro.visualizer.interfaces.builder.VEdgeBuilder;
import com.obviro.visualizer.interfaces.vo.IEdgeStyleEnum;

public class VEdge extends VBaseElement {
	private final String name;
	private final String aName;
	private final String aId;
	private final String zName;
	private final String zId;
	private final boolean managed;
	private final String style;
	/** The style's definition, which the view records when the edge is added to it. */
	private final transient IEdgeStyleEnum styleEnum;

	public VEdge(String id, String name, String aName, String aId, String zName, String zId, boolean managed,
			IEdgeStyleEnum styleEnum) {
		super(id);
		this.name = name;
		this.aName = aName;
		this.aId = aId;
		this.zName = zName;
		this.zId = zId;
		this.managed = managed;
		this.style = styleEnum == null ? null : styleEnum.value();
		this.styleEnum = styleEnum;
	}

	public static VEdgeBuilder builder(String id) {
		return new VEdgeBuilder(id);
	}

	public String getName() {
		return name;
	}

	public String getAId() {
		return aId;
	}

	public String getZId() {
		return zId;
	}

	public String getStyle() {
		return style;
	}

	IEdgeStyleEnum styleEnum() {
		return styleEnum;
	}
}
