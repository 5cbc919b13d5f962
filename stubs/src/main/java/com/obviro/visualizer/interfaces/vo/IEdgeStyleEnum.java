/* Stand-in for the host's visualizer: an edge style, known by its value, and its definition. */
package com.obviro.visualizer.interfaces.vo;

import com.obviro.common.pattern.IValueEnum;
import com.obviro.visualizer.interfaces.dto.VEdgeStyle;

public interface IEdgeStyleEnum extends IValueEnum {
	VEdgeStyle edgeStyle();
}
