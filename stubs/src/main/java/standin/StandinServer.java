/* Stand-in for the host platform's inventory, service and performance servers: the data they answer from, read from one JSON file (see README.md). */
package standin;

import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.obviro.redcell.interfaces.assoc.dto.SAssociationDTO;
import com.obviro.redcell.service.studio.domain.ServiceMemberDefProxy;
import com.obviro.rest.inventory.api.EntityAttributeDefinition;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class StandinServer {

	public record Entity(String id, String name, List<String> types, Map<String, String> attributes) {
		public Entity {
			attributes = attributes == null ? Collections.<String, String>emptyMap() : attributes;
		}
	}

	public record Definition(String oid, String displayName, String summary, String serviceEntityType,
			List<String> parentTypes, List<ServiceMemberDefProxy> members, List<EntityAttributeDefinition> attributes,
			Map<String, String> dataAssociations) {
	}

	private record Data(List<Entity> entities, List<SAssociationDTO> associations, List<Definition> definitions,
			Map<String, Map<String, List<Double>>> metrics) {
	}

	private static Map<String, Entity> entities = Collections.emptyMap();
	private static List<SAssociationDTO> associations = Collections.emptyList();
	private static Map<String, Definition> definitions = Collections.emptyMap();
	private static Map<String, Map<String, List<Double>>> metrics = Collections.emptyMap();

	private StandinServer() {
	}

	/**
	 * Replaces all data with the file's.
	 */
	public static synchronized void load(String file) throws IOException {
		Data data;
		try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			data = new Gson().fromJson(reader, Data.class);
		}
		Map<String, Entity> entityMap = Maps.newLinkedHashMap();
		for (Entity entity : data.entities()) {
			entityMap.put(entity.id(), entity);
		}
		Map<String, Definition> definitionMap = Maps.newHashMap();
		for (Definition definition : data.definitions()) {
			definitionMap.put(definition.oid(), definition);
		}
		entities = entityMap;
		definitions = definitionMap;
		associations = data.associations() == null ? Collections.<SAssociationDTO>emptyList() : data.associations();
		metrics = data.metrics() == null ? Collections.<String, Map<String, List<Double>>>emptyMap() : data.metrics();
	}

	public static Collection<Entity> entities() {
		return entities.values();
	}

	/**
	 * Null when there is no entity with that oid.
	 */
	public static Entity entity(String oid) {
		return entities.get(oid);
	}

	public static List<SAssociationDTO> associations() {
		return associations;
	}

	/**
	 * Null for an unknown oid, null included.
	 */
	public static Definition definition(String oid) {
		return oid == null ? null : definitions.get(oid);
	}

	/**
	 * The values of the metric for the oid, in data order; null when it has none.
	 */
	public static List<Double> metrics(String oid, String metric) {
		Map<String, List<Double>> byMetric = metrics.get(oid);
		return byMetric == null ? null : byMetric.get(metric);
	}
}
