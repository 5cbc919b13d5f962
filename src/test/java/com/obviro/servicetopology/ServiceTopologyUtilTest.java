/*
 * Writes ServiceDefinition settings as system properties for the definition that SERVICE reads
 * from, then checks what ServiceTopologyUtil returns. The checks cover an unset value, a valid
 * value and an invalid value. Since the values change between assertions without any reset, the
 * settings are read on each call. After each test, clearSettings removes them so the tests stay
 * independent.
 */
package com.obviro.servicetopology;

import static org.junit.Assert.assertEquals;

import com.obviro.servicetopology.interfaces.vo.ServiceEdgeStyle;
import com.obviro.servicetopology.util.ServiceTopologyUtil;
import com.obviro.visualizer.interfaces.dto.IconType;
import com.obviro.visualizer.interfaces.vo.UserShape;
import com.obviro.visualizer.interfaces.vo.VLayout;

import org.junit.After;
import org.junit.Test;

/**
 * The ServiceDefinition.<id>.* settings that ServiceTopologyUtil reads, and their fallbacks.
 */
public class ServiceTopologyUtilTest extends ViewTestBase {
	private static final String SERVICE = "Service::adsl1";
	/**
	 * The prefix ends in a dot, so property names are appended to it directly.
	 */
	private static final String PREFIX = "ServiceDefinition.0DCYmMvIjAl3G03.";

	private static void set(String property, String value) {
		System.setProperty(PREFIX + property, value);
	}

	@After
	public void clearSettings() {
		// Only keys under this prefix are removed, so the settings made by ViewTestBase's static
		// block stay in place for the other test classes.
		System.getProperties().keySet().removeIf(key -> key.toString().startsWith(PREFIX));
	}

	@Test
	public void layoutShapeAndIconFallBackWhenUnsetOrUnknown() {
		// With nothing set, the fallbacks are BALLON, CLOUD and Cloud.
		assertEquals(VLayout.BALLON, ServiceTopologyUtil.getLayout(SERVICE));
		assertEquals(UserShape.CLOUD, ServiceTopologyUtil.getViewShape(SERVICE));
		assertEquals(IconType.Cloud, ServiceTopologyUtil.getIcon(SERVICE));

		set("Topology.Layout", "hierarchicalCyclic");
		set("Topology.Shape", "2");
		set("Icon", "Switch");
		assertEquals(VLayout.HIERARCHICAL_CYCLIC, ServiceTopologyUtil.getLayout(SERVICE));
		assertEquals(UserShape.RECTANGLE, ServiceTopologyUtil.getViewShape(SERVICE));
		assertEquals(IconType.Switch, ServiceTopologyUtil.getIcon(SERVICE));

		set("Topology.Layout", "HIERARCHICAL_CYCLIC");
		set("Topology.Shape", "99");
		set("Icon", "Router");
		assertEquals(VLayout.BALLON, ServiceTopologyUtil.getLayout(SERVICE));
		assertEquals(UserShape.CLOUD, ServiceTopologyUtil.getViewShape(SERVICE));
		assertEquals(IconType.Cloud, ServiceTopologyUtil.getIcon(SERVICE));
	}

	@Test
	public void iconLabelFallsBackToTheDefinitionsDisplayName() {
		// With no IconLabel setting, the label is the definition's display name.
		assertEquals("ADSL", ServiceTopologyUtil.getIconLabel(SERVICE));
		set("IconLabel", "Access");
		assertEquals("Access", ServiceTopologyUtil.getIconLabel(SERVICE));
	}

	@Test
	public void sizesAreZeroUnlessAWholeNumberIsSet() {
		assertEquals(0, ServiceTopologyUtil.getNodeWidth(SERVICE));
		set("Width", "40");
		set("Height", "tall");
		// "tall" is not a whole number, so the height falls back to 0 instead of throwing.
		assertEquals(40, ServiceTopologyUtil.getNodeWidth(SERVICE));
		assertEquals(0, ServiceTopologyUtil.getNodeHeight(SERVICE));
	}

	@Test
	public void roleLineTypeComesBeforeTheDefaultOne() {
		// With nothing set, the style is SERVICE_TO_CLOUD. A role-specific key beats DEFAULT, and
		// the role "Access Link" is looked up under the key "Access-Link".
		assertEquals(ServiceEdgeStyle.SERVICE_TO_CLOUD, ServiceTopologyUtil.getEdgeStyle(SERVICE, "Access Link"));
		set("DEFAULT.LineType", "hop2hop");
		assertEquals(ServiceEdgeStyle.HOP_TO_HOP, ServiceTopologyUtil.getEdgeStyle(SERVICE, "Access Link"));
		set("Access-Link.LineType", "service2Backup");
		assertEquals(ServiceEdgeStyle.SERVICE_TO_BACKUP, ServiceTopologyUtil.getEdgeStyle(SERVICE, "Access Link"));
		// an unknown role value does not fall back to DEFAULT
		set("Access-Link.LineType", "zigzag");
		assertEquals(ServiceEdgeStyle.SERVICE_TO_CLOUD, ServiceTopologyUtil.getEdgeStyle(SERVICE, "Access Link"));
	}
}
