/* Stand-in for the host's visualizer: builds a node; its setters chain in any order. */
package com.obviro.visualizer.interfaces.builder;

import com.obviro.visualizer.interfaces.dto.IconType;
import com.obviro.visualizer.interfaces.dto.VNode;

public class VNodeBuilder<B extends VNodeBuilder<B>> {
	protected final VNode node;

	public VNodeBuilder(VNode node) {
		this.node = node;
	}

	@SuppressWarnings("unchecked")
	private B self() {
		return (B) this;
	}

	public B entityType(String entityType) {
		node.setEntityType(entityType);
		return self();
	}

	public B type(String type) {
		node.setType(type);
		return self();
	}

	public B name(String name) {
		node.setName(name);
		return self();
	}

	public B size(int width, int height) {
		node.setWidth(width);
		node.setHeight(height);
		return self();
	}

	public B severity(int severity) {
		node.setSeverity(severity);
		return self();
	}

	public B icon(IconType icon, String label) {
		node.setIcon(icon, label);
		return self();
	}

	public B ipAddress(String ipAddress) {
		node.setIpAddress(ipAddress);
		return self();
	}

	public B tooltip(String label, String value) {
		node.addToolTip(label, value);
		return self();
	}

	/**
	 * Adds the tooltip only when shown is true.
	 */
	public B tooltip(boolean shown, String label, String value) {
		return shown ? tooltip(label, value) : self();
	}

	public VNode build() {
		return node;
	}
}
