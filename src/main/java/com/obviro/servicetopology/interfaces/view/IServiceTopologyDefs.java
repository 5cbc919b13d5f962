package com.obviro.servicetopology.interfaces.view;

/*
 * Provide constant definitions used by the service topology view and visual node providers.
 * Property names are built with the "ServiceDefinition." prefix.
 */
public interface IServiceTopologyDefs {
	//==============================================================================================================
	// Common topology definitions.
	//==============================================================================================================
	//MT CPE service definition id.
	String DEF_CPE = "com.obviro.redcell.service.adaptive.ServiceDefinition::td5ecJTGjAl3G03";
	
	//MT CPE Lease line service definition id.
	String DEF_LEASELINE = "com.obviro.redcell.service.adaptive.ServiceDefinition::4CCYmMvIjAl3G03";
	
	//MT CPE ADSL service definition id.
	String DEF_ADSL = "com.obviro.redcell.service.adaptive.ServiceDefinition::0DCYmMvIjAl3G03";

	//==============================================================================================================
	// VPN topology definitions.
	//==============================================================================================================

	String DEF_VPN_FULLMESH = "com.obviro.redcell.service.adaptive.ServiceDefinition::XVBp7-J10G03-WJ2.139";
	String DEF_VPN_HUBSPOKE = "com.obviro.redcell.service.adaptive.ServiceDefinition::XVBp7-J10G03-WJ2.197";
	
	//==============================================================================================================
	// Adaptive VRF instance service definitions
	//==============================================================================================================
	// VRF instance service definitions.
	String DEF_VRF_CISCO = "com.obviro.redcell.service.adaptive.ServiceDefinition::XVBp7-J10G03-WJ2.264";
	String DEF_VRF_JUNIPER = "com.obviro.redcell.service.adaptive.ServiceDefinition::cHQp7-J10G03-h8q1.126";

	// VRF instance interface service definitions.
	String DEF_VRFIF_JUNIPER = "com.obviro.redcell.service.adaptive.ServiceDefinition::h7sGP0kGjJk3G03";
	String DEF_VRFIF_CISCO = "com.obviro.redcell.service.adaptive.ServiceDefinition::lvhr7-J10G03-iSu3.5";

	// VRF Cisco XR service definitions.
	String DEF_VRF_CISCOXR = "com.obviro.redcell.service.adaptive.ServiceDefinition::A6FvX13OjJk3G03";
	String DEF_VRFIF_CISCOXR = "com.obviro.redcell.service.adaptive.ServiceDefinition::@6FvX13OjJk3G03";

	//Common attributes Names. Human-friendly readable names.
	String VPN_ATTR_NAME = "com.obviro.redcell.service.Service_Name";
	String VPN_ATTR_CUSTOMER = "com.obviro.redcell.service.Service_CustomerID";
	
	//UID-style route target attribute names.
	String VPN_ATTR_HRT = "SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Export-RT";
	String VPN_ATTR_SRT = "SC-AdaptiveService:L3MplsVpnHubSpoke_create$$L3MplsVpnHubSpoke.create_Import-RT";
	String VPN_ATTR_RT = "SC-AdaptiveService:L3MplsVpnFullMesh_create$$L3MplsVpnFullMesh.create_RT";
	
	//Root provider association names.
	String ASSOC_OWNER_HUBSPOKE = "SvcDef::XVBp7-J10G03-WJ2.197";
	/**
	 * The text after "SvcDef::" matches the suffix of DEF_VPN_FULLMESH, as ASSOC_OWNER_HUBSPOKE
	 * does for DEF_VPN_HUBSPOKE.
	 */
	String ASSOC_OWNER_FULLMESH = "SvcDef::XVBp7-J10G03-WJ2.139";
	/**
	 * Despite the INTERFACE name, this suffix matches DEF_VRF_CISCO, the VRF instance id, not
	 * DEF_VRFIF_CISCO.
	 */
	String ASSOC_OWNER_INTERFACE_CISCO = "SvcDef::XVBp7-J10G03-WJ2.264";
	/**
	 * Suffix matches DEF_VRF_CISCOXR, the VRF instance id.
	 */
	String ASSOC_OWNER_INTERFACE_CISCOXR = "SvcDef::A6FvX13OjJk3G03";
	/**
	 * Suffix matches DEF_VRF_JUNIPER, the VRF instance id.
	 */
	String ASSOC_OWNER_INTERFACE_JUNIPER = "SvcDef::cHQp7-J10G03-h8q1.126";
	
	//Hub-spoke association names
	String ASSOC_SPOKE = "Spoke Member";
	String ASSOC_HUB = "Hub Member";

	//Full-mesh association names
	String ASSOC_HUBMESH = "HubMesh Member";
	String ASSOC_MESH = "Mesh Member";

	//Interface members associatin name.
	String ASSOC_VRF_INTERFACE_CISCO = "VRF Interface";
	String ASSOC_VRF_INTERFACE_JUNIPER = "Interface";
	
	//VPN inventory types.
	String VPN_HUBSPOKE_INVTYPE = "SC-AdaptiveService:L3MplsVpnHubSpoke";
	String VPN_FULLMESH_INVTYPE = "SC-AdaptiveService:L3MplsVpnFullMesh";
	
	/**
	 * Inventory type plus "$$"; prepended to a plain attribute name to qualify it for hub-spoke
	 * services.
	 */
	String VPN_HUBSPOKE_PREFIX = "SC-AdaptiveService:L3MplsVpnHubSpoke$$";
	String VPN_FULLMESH_PREFIX = "SC-AdaptiveService:L3MplsVpnFullMesh$$";
	
	//service instance specific Adaptive VRF definitions
	//Inventory type.
	String VRF_INVTYPE = "SC-AdaptiveService:BaseVrf";
	
	/**
	 * Ends in "_", unlike VRF_SERVICE_PREFIX which ends in "$$"; the two build different kinds of
	 * attribute names.
	 */
	String VRF_PREFIX = "SC-AdaptiveService:BaseVrf_";

	String VRF_SERVICE_PREFIX = "SC-AdaptiveService:BaseVrf$$";
	
	//Standard attributes names. 
	//Attributes Names used by coordination.
	String VRF_ATTR_SERVICE_NAME = VRF_SERVICE_PREFIX + VPN_ATTR_NAME;
	String VRF_ATTR_DEVICE = VRF_PREFIX + "VRF-Device";
	String VRF_ATTR_NAME = VRF_PREFIX + "VRF-Name";
	/**
	 * Written out in full, but equal to VRF_SERVICE_PREFIX followed by the Service_TargetOID name.
	 */
	String VRF_ATTR_TARGET_OID = "SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_TargetOID";
	String VRF_ATTR_SERVICE_STATE = "SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_State";
	String VRF_ATTR_SERVICE_STATUS = "SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_StatusCode";
	String VRF_ATTR_ROUTE_DISTINGUISHER = VRF_PREFIX+"Route-Distinguisher";
	
	//Inventory type.
	String VRFIF_INVTYPE = "SC-AdaptiveService:CommonPeInterface";
	
	//Attribute names used by coordination.
	String VRFIF_ATTR_NAME = "SC-AdaptiveService:CommonPeInterface_Interface-Name";
	String VRFIF_ATTR_INTERFACE = "SC-AdaptiveService:CommonPeInterface_PE-Interface";
	String VRFIF_ATTR_IPADDRESS = "SC-AdaptiveService:CommonPeInterface_Interface-IP-Address";
	String VRFIF_ATTR_SERVICE_STATE = "SC-AdaptiveService:CommonPeInterface$$com.obviro.redcell.service.Service_State";
	String VRFIF_ATTR_SERVICE_STATUS = "SC-AdaptiveService:CommonPeInterface$$com.obviro.redcell.service.Service_StatusCode";
	
	//MT CPE service topology related definitions.
	//Inventory type.
	String CPE_INVTYPE = "SC-AdaptiveService:MTCPE";
	
	/**
	 * Evaluates to "SC-AdaptiveService:MTCPE$$".
	 */
	String CPE_PREFIX = CPE_INVTYPE + "$$";
	
	//Association names.
	String CPE_ASSOC_OWNER = "SvcDef::td5ecJTGjAl3G03";
	String CPE_ASSOC_PRIMARY = "Primary";
	String CPE_ASSOC_BACKUP = "Backup";

	//Attributes Names used by coordination.
	String CPE_ATTR_TARGET = CPE_PREFIX + "com.obviro.redcell.service.Service_TargetOID"; 
	String CPE_ATTR_NAME = CPE_PREFIX + VPN_ATTR_NAME;
	
	String ADSL_INVTYPE = "SC-AdaptiveService:MtAdsl";
	String LL_INVTYPE = "SC-AdaptiveService:MtLeaseLine";
	
	String ADSL_PREFIX =  ADSL_INVTYPE + "$$";
	String LL_PREFIX = LL_INVTYPE + "$$";
	
	//Attributes Names used by coordination.
	String ADSL_ATTR_NAME = ADSL_PREFIX + VPN_ATTR_NAME;
	String ADSL_ATTR_ID = "SC-AdaptiveService:MtAdsl$$com.obviro.redcell.service.Service_ServiceID";
	String ADSL_ATTR_CUSTOMER = ADSL_PREFIX + VPN_ATTR_CUSTOMER;
	/**
	 * Unlike ADSL_ATTR_NAME, the create-time attributes use the "_create$$" form rather than
	 * ADSL_PREFIX.
	 */
	String ADSL_ATTR_TARGET = "SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_DeviceTARGET";
	String ADSL_ATTR_IPADDRESS = "SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_IP-Address";
	String ADSL_ATTR_INTERFACE = "SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_Interface-Name";
	String ADSL_ATTR_INTERFACEOID = "SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_Interface";
	
	//Attributes Names used by coordination.
	String LL_ATTR_NAME = LL_PREFIX + VPN_ATTR_NAME;
	String LL_ATTR_ID = "SC-AdaptiveService:MtLeaseLine$$com.obviro.redcell.service.Service_ServiceID";
	String LL_ATTR_CUSTOMER = LL_PREFIX + VPN_ATTR_CUSTOMER;
	String LL_ATTR_INTERFACE = "SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_Interface-Name";
	String LL_ATTR_INTERFACEOID = "SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_Interface";
	String LL_ATTR_IPADDRESS = "SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_IP-Address";
	String LL_ATTR_QOS_POLICY = "SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_QOS-Policy";
	
	//==============================================================================================================
	// Cisco and Juniper Specific MT service bindings
	//==============================================================================================================
	//Cisco's VPLS definition id.
	String DEF_VPLS = "com.obviro.redcell.service.adaptive.ServiceDefinition::bigk7-J10G03-q2z.125";
	
	//Cisco's VPLS instance definition id.
	String DEF_VPLS_INSTANCE_CISCO = "com.obviro.redcell.service.adaptive.ServiceDefinition::EssMVfFSjJk3G03";
	String DEF_VPLS_INSTANCE_CISCOXR = "com.obviro.redcell.service.adaptive.ServiceDefinition::At777b58kJk3G03";
	
	//Cisco's VPLS interface definition id.
	String DEF_VPLS_INTERFACE_CISCO = "com.obviro.redcell.service.adaptive.ServiceDefinition::wlApD3JSjJk3G03";
	String DEF_VPLS_INTERFACE_CISCO_ES = "com.obviro.redcell.service.adaptive.ServiceDefinition::ZnIGQ4l8kJk3G03";
	String DEF_VPLS_INTERFACE_CISCOXR = "com.obviro.redcell.service.adaptive.ServiceDefinition::Iv777b58kJk3G03";
	
	//Cisco's Pseudo wire definition.
	String DEF_VPLS_PW_CISCO = "com.obviro.redcell.service.adaptive.ServiceDefinition::RijbznO9kJk3G03";
	String DEF_VPLS_PW_CISCOXR = "com.obviro.redcell.service.adaptive.ServiceDefinition::ZAmMKhD8kJk3G03";
	
	//ELine circuit def.
	String DEF_ELINE_CIRCUIT = "com.obviro.redcell.service.adaptive.ServiceDefinition::cbsi7-J10G03-DYC.1700";
	// ELine Hop and NPE service definition
	String DEF_ELINE_HOP = "com.obviro.redcell.service.adaptive.ServiceDefinition::dM7noSqKjJk3G03";
	String DEF_ELINE_NPE = "com.obviro.redcell.service.adaptive.ServiceDefinition::QP7noSqKjJk3G03";
	String DEF_ELINE_UNI = "com.obviro.redcell.service.adaptive.ServiceDefinition::ackT4ErKjJk3G03";
	
	//ELine endpoint definitions.
	String DEF_ELINE_ENDPOINT_CISCO_PORT = "com.obviro.redcell.service.adaptive.ServiceDefinition::igAAc9n5kJk3G03";
	String DEF_ELINE_ENDPOINT_CISCO_ES = "com.obviro.redcell.service.adaptive.ServiceDefinition::Fk-1Xis5kJk3G03";
	String DEF_ELINE_ENDPOINT_CISCO_VLAN = "com.obviro.redcell.service.adaptive.ServiceDefinition::dbAAc9n5kJk3G03";
	String DEF_ELINE_ENDPOINT_CISCOXR = "com.obviro.redcell.service.adaptive.ServiceDefinition::0fjOHeN5kJk3G03";
	/**
	 * Empty id, and not listed in any ServiceBindingType constant.
	 */
	String DEF_ELINE_ENDPOINT_JUNIPER = "";
	
	//==============================================================================================================
	// Port perf definition
	//==============================================================================================================
	String PORTPERF_DUMMY_CLASSNAME = "com.obviro.broadscope.dsi.PortPerf";
	String PORTPERF_ATTR_PREFIX = PORTPERF_DUMMY_CLASSNAME+"_";
	
	//Attributes names.
	String ATTR_BW_UTIL_PCT = PORTPERF_ATTR_PREFIX + "BWUtilPct";
	String ATTR_PORT_BW_RECV = PORTPERF_ATTR_PREFIX + "BWRecvBPS";
	String ATTR_PORT_BW_XMIT = PORTPERF_ATTR_PREFIX + "BWXmitBPS";
	String ATTR_PORT_PKT_LOSS = PORTPERF_ATTR_PREFIX + "PktLossPct";
	
	//==============================================================================================================
	// Equipment perf definition
	//==============================================================================================================
	String EQPERF_DUMMY_CLASSNAME = "com.obviro.broadscope.dsi.EqPerf";
	String EQPERF_ATTR_PREFIX = EQPERF_DUMMY_CLASSNAME+"_";

	//Attributes names.
	String ATTR_CPU_UTIL_PCT = EQPERF_ATTR_PREFIX + "CpuUtilPct";
	String ATTR_MEM_UTIL_PCT = EQPERF_ATTR_PREFIX + "MemUtilPct";
	String ATTR_DISK_UTIL_PCT = EQPERF_ATTR_PREFIX + "DiskUtilPct";
	String ATTR_TEMPERATURE = EQPERF_ATTR_PREFIX + "Temperature";
	String ATTR_PING_RTT = EQPERF_ATTR_PREFIX + "PingRTT";
	String ATTR_EQ_AVAIL = EQPERF_ATTR_PREFIX + "Availability";
	
	//==============================================================================================================
	// Property name definitions. These property names can be used by both visual adapter and served node provider.
	//==============================================================================================================
	// prefix for property name
	String PROP_DEFINITION = "ServiceDefinition."; 

	// properties in ServiceTopology config file
	String PROP_LAYOUT = ".Topology.Layout"; 	
	String PROP_SHAPE =  ".Topology.Shape"; 
	String PROP_ICON_LABEL = ".IconLabel"; 
	String PROP_ICON = ".Icon"; 
	String PROP_EDGE_TYPE = ".LineType"; 
	String PROP_VLAN_EXT = ".VLANExtension";
	String PROP_HIDE_VIEW = ".HideFromView";
	String PROP_CUSTOM_VIEW_PROVIDER = ".CustomViewProvider";
	String PROP_HEIGHT = ".Height";
	String PROP_WIDTH = ".Width";
	
	/** 
	 * Enum for topology property name 
	 * */
	enum TopologyProperty {
		/**
		 * Each string must equal the matching PROP_ constant above.
		 */
		LAYOUT(".Topology.Layout"),
		SHAPE(".Topology.Shape"),
		ICON(".Icon"),
		ICON_LABEL(".IconLabel"),
		EDGE_TYPE(".LineType"),
		VLAN_EXTENSION(".VLANExtension"),
		HIDE_FROM_VIEW(".HideFromView"),
		CUSTOM_VIEW_PROVIDER(".CustomViewProvider"),
		HEIGHT(".Height"),
		WIDTH(".Width");

		String propString = null; // property name

		/**
		 * Constructor
		 */
		private TopologyProperty(String propString) {
			this.propString = propString;
		}
		
		/** 
		 * Get the string corresponding to the enum value; is used to construct the full property name
		 * @return the property string
		 */
		public String getPropertyString() {
			return propString;
		}
	}
}
