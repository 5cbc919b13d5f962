/*
 * Sets up shared state for the view tests and offers helpers to build and search views. The static
 * block runs once per JVM, when the first subclass loads. It sets the ServiceDefinition and
 * association settings, installs the modules, then loads the sample data, so every test class sees
 * the same bindings and data. view(...) repeats the example's fresh-view path, while node and edge
 * search a finished graph.
 */
package com.obviro.servicetopology;

import com.obviro.common.binder.Factory;
import com.obviro.servicetopology.config.ServiceTopologyModule;
import com.obviro.servicetopology.domain.provider.view.CustomServiceViewProvider;
import com.obviro.visualizer.GraphContext;
import com.obviro.visualizer.interfaces.IVisualizerViewProvider;
import com.obviro.visualizer.interfaces.dto.VEdge;
import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.UncheckedIOException;

import standin.StandinHostModule;
import standin.StandinServer;

/**
 * Joins the module as the host does: the stand-in host module and ServiceTopologyModule in the
 * binder, the sample data in the stand-in server, and the settings the views read.
 */
public abstract class ViewTestBase {
	/**
	 * These are equipment node ids that the hop and access-circuit assertions use as edge
	 * endpoints.
	 */
	static final String AGG1 = "RedCell.Config.EquipmentManager::agg1";
	static final String AGG2 = "RedCell.Config.EquipmentManager::agg2";

	static {
		// read once, when VLANAccessCircuitViewProvider loads
		System.setProperty("service.topology.vrfif.assoc", "SvcDef::lvhr7-J10G03-iSu3.5::CPE");
		// The value is a fully qualified class name, naming the view provider used for that
		// definition.
		System.setProperty("ServiceDefinition.ackT4ErKjJk3G03.CustomViewProvider",
				"com.obviro.servicetopology.domain.provider.view.VLANAccessCircuitViewProvider");
		System.setProperty("ServiceDefinition.lvhr7-J10G03-iSu3.5.VLANExtension", "true");
		System.setProperty("ServiceDefinition.RijbznO9kJk3G03.HideFromView", "true");
		System.setProperty("ServiceDefinition.bigk7-J10G03-q2z.125.Topology.Layout", "hierarchicalCyclic");
		System.setProperty("ServiceDefinition.bigk7-J10G03-q2z.125.Topology.Shape", "3");
		System.setProperty("ServiceDefinition.bigk7-J10G03-q2z.125.VPLS-Instance.LineType", "service2If");
		System.setProperty("ServiceDefinition.EssMVfFSjJk3G03.DEFAULT.LineType", "hop2hop");
		System.setProperty("ServiceDefinition.EssMVfFSjJk3G03.Icon", "Switch");
		System.setProperty("ServiceDefinition.EssMVfFSjJk3G03.IconLabel", "@VLAN");
		System.setProperty("ServiceDefinition.EssMVfFSjJk3G03.Width", "120");
		System.setProperty("ServiceDefinition.EssMVfFSjJk3G03.Height", "80");
		// The properties are set before install and load, so anything that reads them while
		// loading already sees them.
		Factory.install(new StandinHostModule(), new ServiceTopologyModule());
		try {
			// The path is relative, so the tests must run with the project root as the working
			// directory.
			StandinServer.load("examples/sample-data.json");
		} catch (IOException e) {
			// A static initializer cannot throw a checked exception, so the IOException is
			// wrapped. A failed load then makes class initialization fail, and every subclass test
			// errors.
			throw new UncheckedIOException(e);
		}
	}

	static IVisualizerViewProvider provider() {
		return Factory.getNamedInstance(IVisualizerViewProvider.class, "SC_Service");
	}

	/**
	 * Works like the example's fresh-view path except that no id is set. The context is set before
	 * depth and drill-in because both setters go through GraphContext.get().
	 */
	static VGraphView view(int depth, boolean drillIn, String... serviceIds) {
		VGraphView graph = new VGraphView();
		GraphContext.setContext(graph, provider());
		GraphContext.get().setDepth(depth);
		GraphContext.get().setPerspectiveDrillIn(drillIn);
		provider().createView(graph, Lists.newArrayList(serviceIds), "SC_Service");
		return graph;
	}

	static VGraphView view(String serviceId) {
		return view(1, false, serviceId);
	}

	/**
	 * Returns null when no node has the id, which the assertNull checks depend on.
	 */
	static VNode node(VGraphView graph, String id) {
		return CustomServiceViewProvider.findNode(graph, id);
	}

	/**
	 * Matches on direction, so (a, z) and (z, a) are different edges, as the vif1-to-vi1 check in
	 * JobsTest shows. Returns the first match, or null.
	 */
	static VEdge edge(VGraphView graph, String aId, String zId) {
		for (VEdge edge : graph.getEdges()) {
			if (edge.getAId().equals(aId) && edge.getZId().equals(zId)) {
				return edge;
			}
		}
		return null;
	}
}
