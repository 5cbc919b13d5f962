/* Stand-in for the host's visualizer: a node of a view, with its place, size, icon, severity and tooltips. */
package com.obviro.visualizer.interfaces.dto;

import com.google.common.collect.Maps;
import com.obviro.visualizer.interfaces.builder.VNodeBuilder;
import com.obviro.visualizer.interfaces.builder.VUserNodeBuilder;

import java.util.Map;

public class VNode extends VBaseElement {
	private String entityType;
	private String type;
	private String name;
	private double x;
	private double y;
	private int width;
	private int height;
	private int severity;
	private IconType icon;
	private String iconLabel;
	private String ipAddress;
	private Map<String, String> tooltips = Maps.newLinkedHashMap();

	public VNode(String id) {
		super(id);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static VNodeBuilder<?> builder(String id) {
		return new VNodeBuilder(new VNode(id));
	}

	public static VUserNodeBuilder builderUserNode(String id) {
		return new VUserNodeBuilder(new VUserNode(id));
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public IconType getIcon() {
		return icon;
	}

	public String getIconLabel() {
		return iconLabel;
	}

	public void setIcon(IconType icon, String iconLabel) {
		this.icon = icon;
		this.iconLabel = iconLabel;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Tooltips by label, in the order they were added.
	 */
	public Map<String, String> getTooltips() {
		return tooltips;
	}

	public void addToolTip(String label, String value) {
		tooltips.put(label, value);
	}
}
