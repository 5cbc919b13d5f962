/*
 * Runs each use case against the sample data loaded by ViewTestBase and checks the resulting
 * view's node names, icon labels, tooltips, edge names and styles, and layout. Most tests build a
 * view through view(...) and then look up elements with node and edge, which return null when
 * nothing matches. One test builds a saved view by hand and refreshes it with updateLoadedView.
 * The last test checks the constant component properties.
 */
package com.obviro.servicetopology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.STCompProps;
import com.obviro.common.binder.Factory;
import com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider;
import com.obviro.visualizer.interfaces.dto.IconType;
import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.dto.VUserNode;
import com.obviro.visualizer.interfaces.vo.UserShape;
import com.obviro.visualizer.interfaces.vo.VLayout;

import java.util.Arrays;

import org.junit.Test;

/**
 * One test for each job in JOBS.md, run as the host runs it.
 */
public class JobsTest extends ViewTestBase {

	@Test
	public void multiServiceViewDrawsEachServiceThroughItsNodeProviderWithItsTarget() {
		// Depth 1 with no drill-in over five ids, so each service is drawn together with its
		// first-level targets, such as the pe1 equipment node.
		VGraphView graph = view(1, false, "Service::vpn2", "Service::vrf1", "Service::vrfif1", "Service::adsl1", "Service::vpls1");

		assertEquals("L3VPN", node(graph, "Service::vpn2").getIconLabel());
		assertEquals("VRF", node(graph, "Service::vrf1").getIconLabel());
		assertEquals("Interface", node(graph, "Service::vrfif1").getIconLabel());
		assertEquals("ADSL", node(graph, "Service::adsl1").getIconLabel());
		// no node provider for VPLS: the generic node names the definition
		assertEquals("VPLS", node(graph, "Service::vpls1").getTooltips().get("Service"));
		assertEquals("pe1.nyc", node(graph, "RedCell.Config.EquipmentManager::pe1").getName());
		assertEquals("service2Target", edge(graph, "Service::vrf1", "RedCell.Config.EquipmentManager::pe1").getStyle());
		assertTrue(graph.styles().getEdgeStyles().keySet().containsAll(Arrays.asList("hierarchical", "service2Target")));
	}

	@Test
	public void l3vpnViewDrawsTheCloudItsVrfsTheirInterfacesAndAccessCircuits() {
		VGraphView graph = view("Service::vpn1");

		// The cast fails the test with ClassCastException if the L3VPN root is drawn as a plain
		// node rather than a shape.
		VUserNode cloud = (VUserNode) node(graph, "Service::vpn1");
		assertEquals(UserShape.CLOUD, cloud.getShape());
		assertTrue(cloud.getShapeLabel().contains("ACME VPN") && cloud.getShapeLabel().contains("[65000:100, 65000:200]"));
		assertEquals("65000:100", cloud.getTooltips().get("Hub Route Target"));
		// A hub VRF's name is "name@pe" followed by the role in parentheses; compare the full-mesh
		// case in ServiceViewBranchesTest, where the name has no suffix.
		assertEquals("ACME@pe1(Hub Member)", node(graph, "Service::vrf1").getName());
		assertEquals("Spoke Member", node(graph, "Service::vrf2").getTooltips().get("Role"));
		assertEquals("VRF to Interface", edge(graph, "Service::vrf1", "Service::vrfif1").getName());
		// Metric tooltips show the double's string form followed by a unit, for example 37.5 %,
		// 18.0 ms and 1200000.0 bps, with no rounding or digit grouping.
		assertEquals("37.5 %", node(graph, "Service::vrfif1").getTooltips().get("Bandwidth Utilization"));
		// The L3VPN view reaches as far as the access circuit uni1, which is joined through the
		// AGG2 hop.
		assertEquals("service2Primary", edge(graph, AGG2, "Service::uni1").getStyle());
	}

	@Test
	public void vrfViewDrawsInterfacesCircuitsCpesAndTheL3vpnsWithTheirRoles() {
		VGraphView graph = view("Service::vrf1");

		assertEquals("service2If", edge(graph, "Service::vrf1", "Service::vrfif1").getStyle());
		assertEquals("PE to hop", edge(graph, "Service::vrfif1", AGG1).getName());
		assertEquals("CPE", node(graph, "Service::cpe1").getIconLabel());
		assertEquals("Access Device", edge(graph, "Service::vrfif1", "Service::cpe1").getName());
		// vpn1 carries its role in the name, while vpn2 keeps its plain name and shows the role
		// only in a tooltip.
		assertEquals("ACME VPN(Hub Member)", node(graph, "Service::vpn1").getName());
		assertEquals("Globex VPN", node(graph, "Service::vpn2").getName());
		assertEquals("Mesh Member", node(graph, "Service::vpn2").getTooltips().get("Role"));
	}

	@Test
	public void cpeViewDrawsTheCpeWithMetricsAndItsPrimaryAndBackupLinks() {
		VGraphView graph = view("Service::cpe1");

		assertEquals(VLayout.HIERARCHICAL_CYCLIC, graph.getLayout());
		VNode cpe = node(graph, "Service::cpe1");
		assertEquals("12.0 %", cpe.getTooltips().get("CPU Utilization"));
		assertEquals("75.0 %", cpe.getTooltips().get("Availability"));
		assertEquals("18.0 ms", cpe.getTooltips().get("Round-Trip Time"));
		VNode primary = node(graph, "Service::ll1");
		assertEquals("Lease Line", primary.getIconLabel());
		assertEquals("1200000.0 bps", primary.getTooltips().get("Bandwidth Received"));
		assertEquals("0.5 %", primary.getTooltips().get("Packet Loss"));
		// The backup link's node is named by its role, "Backup", rather than by the service.
		assertEquals("Backup", node(graph, "Service::adsl1").getName());
		assertEquals("service2Primary", edge(graph, "Service::cpe1", "Service::ll1").getStyle());
		assertEquals("service2Backup", edge(graph, "Service::cpe1", "Service::adsl1").getStyle());
	}

	@Test
	public void customServiceViewFollowsAssociationsAndSettings() {
		// The layout, shape, line type, icon and size checked here depend on the ServiceDefinition
		// settings made in ViewTestBase's static block.
		VGraphView graph = view("Service::vpls1");

		assertEquals(VLayout.HIERARCHICAL_CYCLIC, graph.getLayout());
		assertEquals(UserShape.ELLIPSE, ((VUserNode) node(graph, "Service::vpls1")).getShape());
		VNode instance = node(graph, "Service::vi1");
		assertEquals("VPLS Instance", instance.getTooltips().get("Role"));
		assertEquals(IconType.Switch, instance.getIcon());
		assertEquals("500", instance.getIconLabel());
		assertEquals(120, instance.getWidth());
		assertEquals("41.5 %", instance.getTooltips().get("CPU Utilization"));
		assertEquals("service2If", edge(graph, "Service::vpls1", "Service::vi1").getStyle());
		assertEquals("hop2hop", edge(graph, "Service::vi1", "Service::vif1").getStyle());
		// the interface points back at its instance: a cycle, walked once
		assertEquals("VPLS Instance", edge(graph, "Service::vif1", "Service::vi1").getName());
		assertEquals("Access Port", edge(graph, "Service::vi1", "RedCell.Config.Port::pe1-gi0-0-1").getName());
		assertEquals("pe1.nyc Gi0/0/1", node(graph, "RedCell.Config.Port::pe1-gi0-0-1").getName());
		// the pseudowire's definition is hidden from view
		assertNull(node(graph, "Service::pw1"));
		assertNull(edge(graph, "Service::vpls1", "Service::pw1"));
		assertNull(edge(graph, "Service::pw1", "RedCell.Config.Port::pe2-gi0-0-1"));
		// only the root node of a service without a target is drawn as a shape
		assertFalse(Factory.getInstance(IServiceVisualNodeProvider.class).provideServiceNode("Service::vpls1") instanceof VUserNode);
	}

	@Test
	public void elineUniViewJoinsThePeThroughTheHopsToTheUni() {
		VGraphView graph = view("Service::uni1");

		assertEquals(90, node(graph, "Service::uni1").getWidth());
		// This checks the first tooltip key, so it relies on the tooltip map keeping insertion
		// order.
		assertEquals("Access Device", node(graph, AGG1).getTooltips().keySet().iterator().next());
		assertEquals("service2Primary", edge(graph, "Service::vrfif1", AGG1).getStyle());
		assertEquals("hop2hop", edge(graph, AGG1, AGG2).getStyle());
		assertEquals("service2Primary", edge(graph, AGG2, "Service::uni1").getStyle());
		// The four nodes are vrfif1, AGG1, AGG2 and uni1, the endpoints of the three edges checked
		// above; any extra node would fail this.
		assertEquals(4, graph.getNodes().size());
	}

	@Test
	public void reopenedViewKeepsSavedLayoutAndUserNodesAndTakesTheLatestService() {
		// The view is built in the form readView produces: a laid-out node for vrf1, a user note,
		// and a node for a service that is not in the data.
		VGraphView saved = new VGraphView();
		saved.setId("Service::vpn1");
		VNode vrf = new VNode("Service::vrf1");
		vrf.setX(120);
		vrf.setWidth(70);
		saved.addNode(vrf);
		saved.addNode(new VUserNode("note-1"));
		saved.addNode(new VNode("Service::gone"));

		// updateLoadedView changes the saved view in place, so the assertions read from saved
		// itself.
		provider().updateLoadedView(saved);

		VNode merged = node(saved, "Service::vrf1");
		// The saved x position and width are kept, while the name is refreshed from the current
		// data.
		assertEquals(120, merged.getX(), 0);
		assertEquals(70, merged.getWidth());
		assertEquals("ACME@pe1(Hub Member)", merged.getName());
		assertTrue(node(saved, "note-1") instanceof VUserNode);
		assertNull(node(saved, "Service::gone"));
		// The edge to vrf2 was not in the saved view, so it must come from the current data.
		assertEquals("L3VPN to VRF", edge(saved, "Service::vpn1", "Service::vrf2").getName());
		assertTrue(saved.styles().getEdgeStyles().containsKey("service2Cloud"));
	}

	@Test
	public void componentPropertiesDescribeThePackageAndSchema() {
		STCompProps props = new STCompProps();

		assertEquals("servicetopology.ocp", props.getPackageFileName());
		assertEquals("servicetopology", props.getSchemaProductName());
		assertEquals("ST:7.4.0.0", props.getSchemaVersion());
		// An empty enumeration means the properties list no schema packages.
		assertFalse(props.getSchemaPackageEnum().hasMoreElements());
	}
}
