/* Stand-in for the host's visualizer: functions over view elements. */
package com.obviro.visualizer.interfaces;

import com.obviro.common.function.IFunction;
import com.obviro.visualizer.interfaces.dto.VBaseElement;

public final class VisualizerFunctions {
	public static final IFunction<VBaseElement, String> nodeToID = new IFunction<VBaseElement, String>() {
		@Override
		public String apply(VBaseElement from) {
			return from.getId();
		}
	};

	private VisualizerFunctions() {
	}
}
