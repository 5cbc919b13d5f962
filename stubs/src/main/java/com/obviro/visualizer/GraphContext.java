/* Stand-in for the host's visualizer: the view being drawn on this thread, how deep to draw and whether it is a drill-in. */
package com.obviro.visualizer;

import com.obviro.visualizer.interfaces.IVisualizerViewProvider;
import com.obviro.visualizer.interfaces.dto.VGraphView;

public class GraphContext {
	private static final ThreadLocal<GraphContext> CURRENT = new ThreadLocal<GraphContext>();

	private int depth;
	private boolean perspectiveDrillIn;

	/**
	 * Makes a new context, of depth 0 and no drill-in, current for this thread; the module reads
	 * only those two, so the graph and provider are not kept.
	 */
	public static void setContext(VGraphView graph, IVisualizerViewProvider provider) {
		CURRENT.set(new GraphContext());
	}

	public static GraphContext get() {
		return CURRENT.get();
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public int depth() {
		return depth;
	}

	public void setPerspectiveDrillIn(boolean perspectiveDrillIn) {
		this.perspectiveDrillIn = perspectiveDrillIn;
	}

	public boolean isPerspectiveDrillIn() {
		return perspectiveDrillIn;
	}
}
