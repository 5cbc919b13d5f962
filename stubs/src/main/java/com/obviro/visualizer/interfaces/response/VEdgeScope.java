/* Stand-in for the host's visualizer: an edge a user asks to expand along; the module takes it and never reads it. */
package com.obviro.visualizer.interfaces.response;

public interface VEdgeScope {
}
