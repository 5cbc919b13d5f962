/* Stand-in for the host platform's own module: binds the platform interfaces the service topology module looks up to the stand-ins. */
package standin;

import com.google.common.collect.Lists;
import com.obviro.common.binder.AbstractModule;
import com.obviro.redcell.inventory.base.DSInvDataMgr;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.api.IServiceMgr57;
import com.obviro.redcell.service.studio.interfaces.IServiceDefinitionManager;
import com.obviro.rest.inventory.api.EntityAttributeDefinition;
import com.obviro.rest.inventory.api.EntityDefinition;
import com.obviro.rest.studio.service.api.ServiceDefinition;
import com.obviro.visualizer.interfaces.IVisualizerNodeProvider;
import com.obviro.visualizer.interfaces.dto.VNode;

import java.util.List;

import standin.StandinServer.Definition;
import standin.StandinServer.Entity;

public class StandinHostModule extends AbstractModule {
	private static final String SERVICE_TYPE = "SC_Service";

	@Override
	protected void configure() {
		bind(IDSIManager.class).to(DSInvDataMgr.class);
		bind(IServiceMgr57.class).to(ServiceMgr.class);
		bind(IServiceDefinitionManager.class).to(DefinitionManager.class);
		bind(IVisualizerNodeProvider.class).to(NodeProvider.class);
	}

	/**
	 * Services are the entities of type SC_Service; a service's definition and target are its
	 * Service_TechnologyType and Service_TargetOID attributes.
	 */
	public static class ServiceMgr implements IServiceMgr57 {

		@Override
		public IService57 getService(String oid) {
			IService57 service = find(oid);
			if (service == null) {
				throw new IllegalArgumentException("No service has the oid " + oid);
			}
			return service;
		}

		@Override
		public List<IService57> getServices(List<String> oids) {
			List<IService57> services = Lists.newArrayList();
			for (String oid : oids) {
				IService57 service = find(oid);
				if (service != null) {
					services.add(service);
				}
			}
			return services;
		}

		/**
		 * Null unless an entity of type SC_Service has the oid.
		 */
		private static IService57 find(String oid) {
			Entity entity = StandinServer.entity(oid);
			return entity != null && entity.types().contains(SERVICE_TYPE) ? new Service(entity) : null;
		}
	}

	private record Service(Entity entity) implements IService57 {

		@Override
		public String getOID() {
			return entity.id();
		}

		@Override
		public String getType() {
			return entity.attributes().get("com.obviro.redcell.service.Service_TechnologyType");
		}

		@Override
		public String getTargetOID() {
			return entity.attributes().get("com.obviro.redcell.service.Service_TargetOID");
		}
	}

	public static class DefinitionManager implements IServiceDefinitionManager {

		/**
		 * Throws for an unknown definition oid.
		 */
		@Override
		public ServiceDefinition get(String definitionOID) {
			Definition definition = StandinServer.definition(definitionOID);
			if (definition == null) {
				throw new IllegalArgumentException("No service definition has the oid " + definitionOID);
			}
			List<EntityAttributeDefinition> attributes = definition.attributes();
			return new ServiceDefinition(new EntityDefinition(attributes == null ? Lists.<EntityAttributeDefinition>newArrayList() : attributes),
					definition.dataAssociations());
		}
	}

	/**
	 * The host's node for an inventory entity: its id, the entity type asked for and its name; null
	 * when there is no such entity.
	 */
	public static class NodeProvider implements IVisualizerNodeProvider {

		@Override
		public VNode provideNode(String oid, String entityType) {
			Entity entity = StandinServer.entity(oid);
			return entity == null ? null : VNode.builder(oid).entityType(entityType).name(entity.name()).build();
		}
	}
}
