package com.obviro.servicetopology.interfaces;

import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Define a list of "service binding type" in MT. Each item in this list corresponds to a type of service bindings. 
 * A service binding indicates the management target ID and the service id that implements the service. 
 */
public enum ServiceBindingType implements IServiceTopologyDefs  {
	//L3VPN service definitions: hub-spoke and full-mesh.
	L3VPN(new String[] {DEF_VPN_HUBSPOKE, DEF_VPN_FULLMESH}),
	
	//VRF instance definitions for Cisco, Juniper and Cisco XR.
	VRF(new String[] {DEF_VRF_CISCO, DEF_VRF_JUNIPER, DEF_VRF_CISCOXR}),
	
	//VRF interface definitions for Cisco, Juniper and Cisco XR.
	VRF_IF(new String[] {DEF_VRFIF_CISCO, DEF_VRFIF_JUNIPER, DEF_VRFIF_CISCOXR}),
	
	//One MT CPE service definition of this type has binding setting.
	CPE(new String[] {DEF_CPE}),
	
	//Two MT CPE link service definitions of this type have binding setting.
	//first def is for leased line. second def is for adsl 
	CPE_LINK(new String[] {DEF_LEASELINE, DEF_ADSL}),
	
	//ELine circuit definition.
	ELINE_CIRCUIT(new String[] {DEF_ELINE_CIRCUIT}),
	
	//ELine endpoint definitions.
	ELINE_ENDPOINT(new String[] {DEF_ELINE_ENDPOINT_CISCOXR, DEF_ELINE_ENDPOINT_CISCO_VLAN, DEF_ELINE_ENDPOINT_CISCO_PORT, DEF_ELINE_ENDPOINT_CISCO_ES}),
	
	//VPLS definition.
	VPLS(new String[] {DEF_VPLS}),
	
	//Cisco's VPLS instance definitions.
	VPLS_INSTANCE(new String[] {DEF_VPLS_INSTANCE_CISCOXR, DEF_VPLS_INSTANCE_CISCO}),

	//Cisco's VPLS interface definitions.
	VPLS_INTERFACE(new String[] {DEF_VPLS_INTERFACE_CISCOXR, DEF_VPLS_INTERFACE_CISCO, DEF_VPLS_INTERFACE_CISCO_ES}),
	
	//Cisco's VPLS pseudo wire definitions.
	VPLS_ATTACHMENT_PSEUDOWIRE(new String[] {DEF_VPLS_PW_CISCO, DEF_VPLS_PW_CISCOXR}),
	
	ELINE_UNI(new String[] { DEF_ELINE_UNI }),
	;

	private final String[] types;
	/**
	 * The array passed here is kept as given; its order is the order listed in each constant
	 * above.
	 */
	private ServiceBindingType(String... serviceDefinitionIds)
	{
		types = serviceDefinitionIds;
	}
	
	/**
	 * Returns the backing array itself, so a caller that writes into it changes the ids seen by
	 * later calls but not the lookup map, which was filled once at class load.
	 */
	public String[] getDefinitionIds() {
		return types;
	}
	
	/**
	 * Define a lookup table to retrieve a type value with given service defintion id.
	 */
	private final static Map<String, ServiceBindingType> map = Maps.newHashMap();
	static {
		for (ServiceBindingType sbType : ServiceBindingType.values()) {
			for (String defId : sbType.getDefinitionIds()) {
				// A definition id listed under two constants would map to whichever constant comes
				// later in declaration order, since put overwrites.
				map.put(defId, sbType);
			}	
		}
	}
	
	/**
	 * Returns null for an id that no constant lists, including null itself, as HashMap accepts a
	 * null key.
	 */
	public static ServiceBindingType findTypeForDefinitionId(String sdid) {
		return map.get(sdid);
	}
	
	public static boolean hasType(String sdid) {
		return map.containsKey(sdid);
	}
}
