/*
 * Covers the view branches that JobsTest leaves out: full-mesh naming, depth 0, perspective
 * drill-in, the VLAN extension and an unknown service. Each test builds its view through
 * ViewTestBase's view helpers and the same sample data.
 */
package com.obviro.servicetopology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VUserNode;

import org.junit.Test;

/**
 * The branches the views take beside the ones each job's own test takes.
 */
public class ServiceViewBranchesTest extends ViewTestBase {

	@Test
	public void fullMeshVpnShowsOneRouteTargetAndLeavesMeshMembersUnnamed() {
		VGraphView graph = view("Service::vpn2");

		VUserNode cloud = (VUserNode) node(graph, "Service::vpn2");
		assertTrue(cloud.getShapeLabel().contains("[65000:300]"));
		// A full-mesh cloud has a single "Route Target" tooltip, where the hub-and-spoke cloud in
		// JobsTest shows "Hub Route Target".
		assertEquals("65000:300", cloud.getTooltips().get("Route Target"));
		assertEquals("ACME@pe1", node(graph, "Service::vrf1").getName());
		assertEquals("Mesh Member", node(graph, "Service::vrf1").getTooltips().get("Role"));
	}

	@Test
	public void depthZeroLeavesTargetsOut() {
		VGraphView graph = view(0, false, "Service::vrf1", "Service::vrfif1");

		assertEquals(2, graph.getNodes().size());
		assertTrue(graph.getEdges().isEmpty());
	}

	@Test
	public void perspectiveDrillInLeavesTheL3vpnsOut() {
		// Drill-in keeps the interfaces but drops the vpn1 and vpn2 nodes that the normal VRF view
		// shows.
		VGraphView graph = view(1, true, "Service::vrf1");

		assertNotNull(node(graph, "Service::vrfif1"));
		assertNull(node(graph, "Service::vpn1"));
		assertNull(node(graph, "Service::vpn2"));
	}

	@Test
	public void vlanExtensionAddsTheAccessCircuitsOfAService() {
		VGraphView graph = view("Service::vrfif1");

		assertNotNull(node(graph, "Service::vrfif1"));
		// uni1 is only reached through the VLANExtension and CustomViewProvider settings made in
		// ViewTestBase's static block.
		assertNotNull(node(graph, "Service::uni1"));
		assertNotNull(edge(graph, AGG2, "Service::uni1"));
	}

	@Test
	public void unknownServiceGivesAnEmptyView() {
		// An unknown id throws nothing and leaves the view empty.
		VGraphView graph = view("Service::unknown");

		assertTrue(graph.getNodes().isEmpty());
		assertTrue(graph.getEdges().isEmpty());
	}
}
