/* Stand-in for the host's visualizer: the icons a node is drawn with. */
package com.obviro.visualizer.interfaces.dto;

public enum IconType {
	Cloud, ServiceInterface, ServiceSite, ServiceLink, Switch;

	/**
	 * Throws for an unknown name.
	 */
	public static IconType resolve(String name) {
		return valueOf(name);
	}
}
