/*
 * Registers the service-topology bindings with the binder and supplies the two factories that pick
 * a provider for a service definition id. configure() binds the visualizer's "SC_Service" view to
 * ServiceViewProviderDelegate, gives IServiceViewProvider and IServiceVisualNodeProvider an
 * unnamed provider binding each, and adds named bindings per ServiceBindingType. Both factories
 * resolve an id in the same order: a binding named by the raw id, then a binding named by the
 * ServiceBindingType mapped from that id, and otherwise the custom-service provider returned by
 * get(). The node factory's static isNodeProviderRegistered repeats that lookup so callers can
 * test for a specific provider without building one.
 */
package com.obviro.servicetopology.config;

import com.obviro.common.binder.AbstractModule;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Key;
import com.obviro.servicetopology.domain.provider.ServiceViewProviderDelegate;
import com.obviro.servicetopology.domain.provider.node.CustomServiceNodeProvider;
import com.obviro.servicetopology.domain.provider.node.Layer3VPNNodeProvider;
import com.obviro.servicetopology.domain.provider.node.VRFIfNodeProvider;
import com.obviro.servicetopology.domain.provider.node.VRFNodeProvider;
import com.obviro.servicetopology.domain.provider.view.CPEViewProvider;
import com.obviro.servicetopology.domain.provider.view.CustomServiceViewProvider;
import com.obviro.servicetopology.domain.provider.view.Layer3VPNViewProvider;
import com.obviro.servicetopology.domain.provider.view.VRFViewProvider;
import com.obviro.servicetopology.interfaces.ServiceBindingType;
import com.obviro.servicetopology.interfaces.view.IServiceViewProvider;
import com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider;
import com.obviro.visualizer.interfaces.IVisualizerViewProvider;

public class ServiceTopologyModule extends AbstractModule {
    @Override
    protected void configure() {		
		// The name "SC_Service" is the same entity type string that the providers in this module
		// put on the nodes they build.
		bind(IVisualizerViewProvider.class).as("SC_Service").to(ServiceViewProviderDelegate.class);
		// Unnamed lookups of IServiceViewProvider go through ServiceViewFactoryProvider, whose
		// get() returns a CustomServiceViewProvider.
		bind(IServiceViewProvider.class).toProvider(ServiceViewFactoryProvider.class);
		bind(IServiceViewProvider.class).as(ServiceBindingType.L3VPN).to(Layer3VPNViewProvider.class);
		bind(IServiceViewProvider.class).as(ServiceBindingType.CPE).to(CPEViewProvider.class);
		
		bind(IServiceViewProvider.class).as(ServiceBindingType.VRF).to(VRFViewProvider.class);
		// Each of the five VPLS and E-Line binding types maps to the one generic
		// CustomServiceViewProvider.
		bind(IServiceViewProvider.class).as(ServiceBindingType.VPLS).to(CustomServiceViewProvider.class);
		bind(IServiceViewProvider.class).as(ServiceBindingType.VPLS_INSTANCE).to(CustomServiceViewProvider.class);
		bind(IServiceViewProvider.class).as(ServiceBindingType.VPLS_INTERFACE).to(CustomServiceViewProvider.class);		
		bind(IServiceViewProvider.class).as(ServiceBindingType.ELINE_CIRCUIT).to(CustomServiceViewProvider.class);
		bind(IServiceViewProvider.class).as(ServiceBindingType.ELINE_ENDPOINT).to(CustomServiceViewProvider.class);
		
		// Node providers follow the same scheme; types with no named node binding fall back to
		// CustomServiceNodeProvider.
		bind(IServiceVisualNodeProvider.class).toProvider(ServiceNodeFactoryProvider.class);
		bind(IServiceVisualNodeProvider.class).as(ServiceBindingType.L3VPN).to(Layer3VPNNodeProvider.class);
		bind(IServiceVisualNodeProvider.class).as(ServiceBindingType.VRF).to(VRFNodeProvider.class);
		bind(IServiceVisualNodeProvider.class).as(ServiceBindingType.VRF_IF).to(VRFIfNodeProvider.class);
		bind(IServiceVisualNodeProvider.class).as(ServiceBindingType.CPE_LINK).to(CPEViewProvider.class);
	}
	
	static class ServiceViewFactoryProvider implements com.obviro.common.binder.IProvider<IServiceViewProvider> {
        @Override
        public IServiceViewProvider get() {
            return Factory.getInstance(CustomServiceViewProvider.class);
        }

        /**
         * A null id skips every lookup and yields the default provider.
         */
        public IServiceViewProvider get(String definitionId) {
            if (definitionId != null) {
                // A binding registered under the raw definition id wins over the type mapping, so
                // a specific definition can override its type's provider.
                if (Factory.getBindings().containsKey(Key.get(IServiceViewProvider.class, definitionId))) {
                	return Factory.getNamedInstance(IServiceViewProvider.class, definitionId);
                } else if (ServiceBindingType.hasType(definitionId)) {
                	// The id is known to ServiceBindingType but that type may still have no view
                	// binding, in which case control drops to get() below.
                	Key<IServiceViewProvider> key = Key.get(IServiceViewProvider.class, ServiceBindingType.findTypeForDefinitionId(definitionId));
                	if (Factory.getBindings().containsKey(key)) {
                		return Factory.getNamedInstance(IServiceViewProvider.class,ServiceBindingType.findTypeForDefinitionId(definitionId));
                	}
                }
            }
            return get();
        }        
    }
	
	public static class ServiceNodeFactoryProvider implements com.obviro.common.binder.IProvider<IServiceVisualNodeProvider> {

		@Override
		public IServiceVisualNodeProvider get() {
			return Factory.getInstance(CustomServiceNodeProvider.class);
		}

		public IServiceVisualNodeProvider get(String definitionId) {
			// Runs the same two lookups as the branches below first, so an id with no matching
			// binding, including null, goes straight to the default.
			if (isNodeProviderRegistered(definitionId)) {
				if (Factory.getBindings().containsKey(Key.get(IServiceVisualNodeProvider.class, definitionId))) {
                    return Factory.getNamedInstance(IServiceVisualNodeProvider.class, definitionId);
                } else if (ServiceBindingType.hasType(definitionId)) {                    	
                    // Delegates to the type overload, which repeats the binding check before the
                    // named lookup.
                    return get(ServiceBindingType.findTypeForDefinitionId(definitionId));
                }
			}
            return get();
		}

		public IServiceVisualNodeProvider get(ServiceBindingType type) {
            // A type with no named node binding, such as CPE here, returns the default custom node
            // provider.
            if (Factory.getBindings().containsKey(Key.get(IServiceVisualNodeProvider.class, type))) {
            	return Factory.getNamedInstance(IServiceVisualNodeProvider.class, type);
            }
            return get();
		}
						
		/**
		 * Returns true only when a node binding exists under the raw id or under the
		 * ServiceBindingType found for it; null returns false.
		 */
		public static boolean isNodeProviderRegistered(String definitionId) {
			if(definitionId != null) {
				if(Factory.getBindings().containsKey(Key.get(IServiceVisualNodeProvider.class,definitionId))) {
					return true;
				}				
				else if(ServiceBindingType.hasType(definitionId)) {
					if(Factory.getBindings().containsKey(Key.get(IServiceVisualNodeProvider.class,ServiceBindingType.findTypeForDefinitionId(definitionId)))) {	
						return true;	
					}				
				}
			}
			return false;			
		}
		
	}
}
