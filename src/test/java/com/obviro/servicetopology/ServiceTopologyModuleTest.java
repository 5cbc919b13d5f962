/*
 * Checks which view provider and node provider come back from Factory.getInstance when it is given
 * a definition id, a ServiceBindingType constant or null. It also checks the ServiceBindingType
 * lookups behind that choice. The first test installs an extra binding on top of ViewTestBase's
 * modules before resolving.
 */
package com.obviro.servicetopology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.common.binder.AbstractModule;
import com.obviro.common.binder.Factory;
import com.obviro.servicetopology.config.ServiceTopologyModule.ServiceNodeFactoryProvider;
import com.obviro.servicetopology.domain.provider.node.CustomServiceNodeProvider;
import com.obviro.servicetopology.domain.provider.node.VRFNodeProvider;
import com.obviro.servicetopology.domain.provider.view.CPEViewProvider;
import com.obviro.servicetopology.domain.provider.view.CustomServiceViewProvider;
import com.obviro.servicetopology.domain.provider.view.Layer3VPNViewProvider;
import com.obviro.servicetopology.domain.provider.view.VRFViewProvider;
import com.obviro.servicetopology.interfaces.ServiceBindingType;
import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.obviro.servicetopology.interfaces.view.IServiceViewProvider;
import com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider;

import org.junit.Test;

/**
 * How ServiceTopologyModule and ServiceBindingType pick a provider for a definition id.
 */
public class ServiceTopologyModuleTest extends ViewTestBase implements IServiceTopologyDefs {

	/**
	 * getClass() lets the assertions compare implementation classes rather than instances.
	 */
	private static Class<?> viewProvider(String definitionId) {
		return Factory.getInstance(IServiceViewProvider.class, definitionId).getClass();
	}

	private static Class<?> nodeProvider(Object definitionIdOrType) {
		return Factory.getInstance(IServiceVisualNodeProvider.class, definitionIdOrType).getClass();
	}

	@Test
	public void viewProviderComesFromTheDefinitionIdThenItsBindingTypeThenTheDefault() {
		// A view provider bound directly to a definition id is chosen before the one implied by
		// that id's binding type.
		Factory.install(new AbstractModule() {
			@Override
			protected void configure() {
				bind(IServiceViewProvider.class).as(DEF_VPLS_PW_CISCOXR).to(VRFViewProvider.class);
			}
		});

		assertEquals(VRFViewProvider.class, viewProvider(DEF_VPLS_PW_CISCOXR));
		assertEquals(Layer3VPNViewProvider.class, viewProvider(DEF_VPN_FULLMESH));
		assertEquals(CPEViewProvider.class, viewProvider(DEF_CPE));
		// VRF_IF has a node provider but no view provider
		assertEquals(CustomServiceViewProvider.class, viewProvider(DEF_VRFIF_CISCO));
		assertEquals(CustomServiceViewProvider.class, viewProvider("SvcDef::unknown"));
		assertEquals(CustomServiceViewProvider.class, viewProvider(null));
	}

	@Test
	public void nodeProviderComesFromTheBindingTypeOrTheCustomDefault() {
		assertEquals(VRFNodeProvider.class, nodeProvider(DEF_VRF_JUNIPER));
		assertEquals(CPEViewProvider.class, nodeProvider(DEF_ADSL));
		assertEquals(VRFNodeProvider.class, nodeProvider(ServiceBindingType.VRF));
		assertEquals(CustomServiceNodeProvider.class, nodeProvider(ServiceBindingType.ELINE_UNI));
		assertEquals(CustomServiceNodeProvider.class, nodeProvider(null));
		assertTrue(ServiceNodeFactoryProvider.isNodeProviderRegistered(DEF_LEASELINE));
		assertFalse(ServiceNodeFactoryProvider.isNodeProviderRegistered(DEF_ELINE_UNI));
		assertFalse(ServiceNodeFactoryProvider.isNodeProviderRegistered(null));
	}

	@Test
	public void bindingTypeIsFoundForEachListedDefinitionIdOnly() {
		assertEquals(ServiceBindingType.VRF_IF, ServiceBindingType.findTypeForDefinitionId(DEF_VRFIF_CISCOXR));
		assertEquals(ServiceBindingType.CPE_LINK, ServiceBindingType.findTypeForDefinitionId(DEF_ADSL));
		assertNull(ServiceBindingType.findTypeForDefinitionId(null));
		// the Juniper E-Line endpoint has an empty id that no type lists
		assertFalse(ServiceBindingType.hasType(DEF_ELINE_ENDPOINT_JUNIPER));
	}
}
