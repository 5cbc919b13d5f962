/*
 * Builds one service topology view from the command line and prints it as JSON on standard output.
 * Logging goes to standard error, then the modules are installed and the data file named by the
 * first argument is loaded, in that order, before the "SC_Service" provider is looked up. With
 * --saved, a view printed earlier is read back through readView and refreshed by updateLoadedView.
 * Otherwise a new view is built: GraphContext carries the depth and drill-in flag, and createView
 * fills the view for the given service ids.
 */
package example;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obviro.common.binder.Factory;
import com.obviro.servicetopology.config.ServiceTopologyModule;
import com.obviro.visualizer.GraphContext;
import com.obviro.visualizer.interfaces.IVisualizerViewProvider;
import com.obviro.visualizer.interfaces.dto.VEdge;
import com.obviro.visualizer.interfaces.dto.VEdgeStyle;
import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.dto.VUserNode;
import com.obviro.visualizer.interfaces.vo.VLayout;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import standin.StandinHostModule;
import standin.StandinServer;

/**
 * Does the host's part: installs the module, loads the stand-in server's data and asks the
 * visualizer's "SC_Service" view provider for a view, which it prints as JSON.
 * Arguments: DATA [--depth N] [--drill-in] [--saved FILE] [SERVICE_ID...]
 */
public class ServiceTopologyExample {
	/**
	 * Nulls are written out, so keys with no value still appear in the output; HTML escaping is
	 * off, so characters such as < and & print as they are.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();

	public static void main(String[] args) throws IOException {
		// Logging goes to standard error so that standard output holds only the JSON.
		Logger.getRootLogger().addAppender(new ConsoleAppender(new PatternLayout("%-5p %c{1} - %m%n"), ConsoleAppender.SYSTEM_ERR));
		Logger.getRootLogger().setLevel(Level.INFO);
		Factory.install(new StandinHostModule(), new ServiceTopologyModule());
		// The data file is required: with no arguments this throws ArrayIndexOutOfBoundsException.
		StandinServer.load(args[0]);

		int depth = 1;
		boolean drillIn = false;
		String saved = null;
		List<String> ids = Lists.newArrayList();
		// Options are parsed from index 1 onward, and a valued flag takes the next argument by
		// advancing i. Any other argument, including an unknown flag, counts as a service id. For
		// example, "data.json --depth 2 Service::vrf1" gives depth 2 and ids [Service::vrf1]. A
		// flag at the end with no value throws ArrayIndexOutOfBoundsException.
		for (int i = 1; i < args.length; i++) {
			switch (args[i]) {
			case "--depth":
				depth = Integer.parseInt(args[++i]);
				break;
			case "--drill-in":
				drillIn = true;
				break;
			case "--saved":
				saved = args[++i];
				break;
			default:
				ids.add(args[i]);
			}
		}

		IVisualizerViewProvider provider = Factory.getNamedInstance(IVisualizerViewProvider.class, "SC_Service");
		VGraphView graph;
		// A saved view ignores the ids, depth and drill-in options.
		if (saved != null) {
			graph = readView(saved);
			provider.updateLoadedView(graph);
		} else {
			graph = new VGraphView();
			// The view gets an id only when exactly one service is asked for; a multi-service view
			// keeps no id.
			if (ids.size() == 1) {
				graph.setId(ids.get(0));
			}
			// The context must be set first, because GraphContext.get() returns it for the two
			// setters, and createView runs with the depth and drill-in flag stored there.
			GraphContext.setContext(graph, provider);
			GraphContext.get().setDepth(depth);
			GraphContext.get().setPerspectiveDrillIn(drillIn);
			provider.createView(graph, ids, "SC_Service");
		}
		System.out.println(GSON.toJson(graph));
	}

	/**
	 * Reads a view in the JSON this example prints; a node with a shape is a user node.
	 */
	static VGraphView readView(String file) throws IOException {
		JsonObject json;
		try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			json = JsonParser.parseReader(reader).getAsJsonObject();
		}
		VGraphView graph = new VGraphView();
		graph.setId(json.get("id").getAsString());
		graph.setLayout(GSON.fromJson(json.get("layout"), VLayout.class));
		for (JsonElement node : json.getAsJsonArray("nodes")) {
			// A node is read back as a VUserNode only if its JSON has a "shape" key, so saved
			// shapes and shape labels survive the round trip; every other node becomes a plain
			// VNode.
			graph.addNode(GSON.fromJson(node, node.getAsJsonObject().has("shape") ? VUserNode.class : VNode.class));
		}
		for (JsonElement edge : json.getAsJsonArray("edges")) {
			graph.addEdge(GSON.fromJson(edge, VEdge.class));
		}
		// Only styles.edgeStyles is read back. The TypeToken supplies the generic Map type, which
		// a plain class literal cannot carry because of erasure.
		Map<String, VEdgeStyle> styles = GSON.fromJson(json.getAsJsonObject("styles").get("edgeStyles"),
				new TypeToken<Map<String, VEdgeStyle>>() { }.getType());
		graph.styles().appendEdgeStyles(styles);
		return graph;
	}
}
