/* Stand-in for the host's visualizer: the definitions of the edge styles a view uses, by style value. */
package com.obviro.visualizer.interfaces.dto;

import com.google.common.collect.Maps;
import com.obviro.visualizer.interfaces.vo.IEdgeStyleEnum;

import java.util.Map;

public class VGraphStyles {
	private final Map<String, VEdgeStyle> edgeStyles = Maps.newLinkedHashMap();

	public void edgeStyle(IEdgeStyleEnum style) {
		edgeStyles.put(style.value(), style.edgeStyle());
	}

	public Map<String, VEdgeStyle> getEdgeStyles() {
		return edgeStyles;
	}

	public void appendEdgeStyles(Map<String, VEdgeStyle> styles) {
		edgeStyles.putAll(styles);
	}
}
