/* Stand-in for the host's visualizer: marks a view provider the visualizer trusts. */
package com.obviro.visualizer.interfaces;

public interface IVSTrusted {
}
