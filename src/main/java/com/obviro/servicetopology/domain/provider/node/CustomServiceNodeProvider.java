/*
 * Builds visual nodes for service instances from inventory data. provideServiceNodes groups the
 * requested services by their definition OID, reads each definition's entity type and topology
 * attributes, queries the inventory manager for those services, and turns every returned bean into
 * a node. createNode fills name, icon, size, severity and tooltips, adds CPU and memory readings
 * for the last half hour when the service has a target, and draws a root without a target as a
 * user shape. Single-service lookups fall back to a generic "SC_Service" node when they do not get
 * exactly one node.
 */
package com.obviro.servicetopology.domain.provider.node;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvDataProperty;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.adaptive.inventory.ServiceDefinitionMgr;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.api.IServiceMgr57;
import com.obviro.redcell.service.studio.domain.ServiceDefinitionProxy;
import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.obviro.servicetopology.util.Filters;
import com.obviro.servicetopology.util.ServiceTopologyUtil;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.visualizer.interfaces.dto.IconType;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.AlarmSeverityType;
import com.obviro.visualizer.interfaces.vo.UserShape;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CustomServiceNodeProvider extends DefaultServiceNodeProvider implements IServiceTopologyDefs {
	/**
	 * Injected, but filled from Factory on first use if still null; createNode relies on it having
	 * been set by that step.
	 */
	@Inject IDSIManager dsi;
	public static final EnumSet<InvDataProperty> DSI_PROPS = EnumSet.of(InvDataProperty.EXTENDED_INV_CODE, InvDataProperty.EXTENDED_UI_REQUEST);
	private static final Logger LOG = Logger.getLogger(CustomServiceNodeProvider.class);
	private static final String MSG_CATEGORY = "st.default";


	public CustomServiceNodeProvider() { }

	@Override
	public List<VNode> provideServiceNodes(List<String> serviceIds) {
		return provideServiceNodes(serviceIds,null);
	}

	/**
	 * rootId marks which bean becomes the root; with a null rootId, equals never matches, so no
	 * node is treated as root.
	 */
	private List<VNode> provideServiceNodes(List<String> serviceIds, String rootId) {
		List<VNode> nodes = Lists.newArrayList();
		boolean isRoot = false;

		if (serviceIds == null || serviceIds.size() == 0) {
			return nodes;
		}

		try {
			IServiceMgr57 serviceMgr = Factory.getInstance(IServiceMgr57.class);
			List<IService57> services = serviceMgr.getServices(serviceIds);

			Map<String, List<String>> typeMap = Maps.newHashMap();			

			// group the service OIDs by their service definition
			for(IService57 service : services) {
				// The service type is its definition OID; for example services A and C of
				// definition D1 and B of D2 give {D1:[A,C], D2:[B]}.
				String definitionOID = service.getType();				

				List<String> typeList = typeMap.get(definitionOID);
				if(typeList==null) {
					typeList = new ArrayList<String>();
				}
				typeList.add(service.getOID());
				typeMap.put(definitionOID, typeList);
			}

			// loop through each service definition type to find instances of different services
			for(Map.Entry<String, List<String>> entry:typeMap.entrySet()) {
				String definitionOID 					= entry.getKey();
				List<String> oidList 					= entry.getValue();
				// One definition lookup and one inventory query are made per definition, not per
				// service.
				ServiceDefinitionProxy proxy     		= ServiceDefinitionMgr.getDefinitionProxy(definitionOID);
				String entityType 	 					= proxy.getServiceEntityType();
				List<String> attrs 						= ServiceTopologyUtil.getTopologyAttributes(definitionOID);				

				// attrs and oidList have values
				if(attrs != null && !attrs.isEmpty() && oidList != null && !oidList.isEmpty()) {
					if (dsi == null) {
						dsi = Factory.getInstance(IDSIManager.class);
					}

					IInvData57 data = dsi.getInvData(Filters.filterFromOIDs(entityType, oidList),
							attrs,1000,null);

					for (BeanEntity be : data.getModel()) {						
						// isRoot is recomputed for every bean, so only the bean whose id equals
						// rootId gets the root form.
						isRoot = be.getEntityID().equals(rootId);

						VNode node = createNode(attrs, be, isRoot);
						nodes.add(node);
					}
				}
			}
		} catch (InvException e) {
			// Errors are logged and not rethrown, so the caller gets whatever nodes were built
			// before the failure, possibly none.
			LOG.error(e.getMessage(), e);
		} catch (Throwable t) {
			LOG.error("Exception", t);
		}
		return nodes;
	}

	@Override
	public VNode provideServiceNode(String serviceId) {
		List<VNode> nodes = provideServiceNodes(Lists.newArrayList(serviceId));
		// Zero nodes, or more than one, both fall back to the generic node for the id.
		if(nodes != null && nodes.size() == 1) {			
			return nodes.get(0);
		} 
		return createGenericNode(new BeanEntity("SC_Service",serviceId));
	}

	@Override
	public VNode provideRootNode(String serviceId) {
		// Unlike provideServiceNode, the root id is passed, so a root with no target is built as
		// the root user shape.
		List<VNode> nodes = provideServiceNodes(Lists.newArrayList(serviceId), serviceId);
		if(nodes != null && nodes.size() == 1) {			
			return nodes.get(0);
		} 
		return createGenericNode(new BeanEntity("SC_Service",serviceId));
	}

	private VNode createNode(List<String> attrList, BeanEntity be, boolean isRoot) {
		// Both stay -1 when there is no target, and the >= 0 guards on the CPU and memory tooltips
		// then leave those rows out.
		double memUtil = -1;
		double cpuUtil = -1;
		String targetOID = ServiceTopologyUtil.getTargetOID(be.getEntityID());
		if(targetOID != null){
			Date end 	   = new Date();
			// The window is 1800000 ms, the 30 minutes before now.
			Date start	   = new Date(end.getTime() - 1800000);

			memUtil = ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.EqPerf_MemUtilPct", start, end);
			cpuUtil = ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.EqPerf_CpuUtilPct", start, end);
		}

		String entityType =  be.getEntityType();
		String serviceId = be.getEntityID();

		// Attribute keys are the entity type, "$$" and the attribute id; entity type "SVC" gives
		// "SVC$$com.obviro.redcell.service.Service_Name".
		String nameAttr = entityType + "$$" + "com.obviro.redcell.service.Service_Name";
		String name = be.getValue(nameAttr);

		String serviceIDAttr = entityType + "$$" + "com.obviro.redcell.service.Service_ServiceID";
		String descriptionAttr = entityType + "$$" + "com.obviro.redcell.service.Service_Description";
		String customerAttr = entityType + "$$" + "com.obviro.redcell.service.Service_CustomerID";
		String serviceTypeAttr = entityType + "$$" + "com.obviro.redcell.service.Service_TechnologyType";
		String targetAttr = entityType + "$$" + "com.obviro.redcell.service.Service_TargetOID";
		String ordinalAttr = entityType + "$$" + "com.obviro.redcell.service.Service_Ordinal";

		IconType icon = ServiceTopologyUtil.getIcon(serviceId);
		String iconText = ServiceTopologyUtil.getIconLabel(serviceId);
		// a label starting with "@" names an attribute whose value becomes the label
		if(iconText.startsWith("@")){
			// For label "@Region" the first attribute ending in "_Region" supplies the text; if
			// its value is null or empty the loop still stops and the label stays "@Region".
			String attr = iconText.substring(1);
			for(String a:attrList) {
				if(a.endsWith("_"+attr)) {
					String dynamicText = be.getValue(a);
					if(dynamicText !=null && ! dynamicText.isEmpty()) {
						iconText = dynamicText; 
					}
					break;
				}
			}
		}

		int height = ServiceTopologyUtil.getNodeHeight(serviceId);
		int width = ServiceTopologyUtil.getNodeWidth(serviceId);		

		VNode node;
		// A root with no target gets the definition's view shape at a fixed 200 by 150 and no
		// icon, target or utilisation rows; every other node uses the configured width, height and
		// icon.
		if(isRoot && (targetOID == null || targetOID.isEmpty()))
		{
			UserShape shape = ServiceTopologyUtil.getViewShape(serviceId);
			node = VNode.builderUserNode(be.getEntityID())		
					.entityType("SC_Service")
					.name(name)
					.shape(shape, name) 
					.size(200,150)				
					.tooltip("Service Type",be.getValue(serviceTypeAttr))
					.severity(AlarmSeverityType.as(be.getValue("EM_EquipmentAlarm_AlarmSeverity")).value())
					.tooltip(msg(2), be.getValue(serviceIDAttr))
					.tooltip(msg(3), be.getValue(customerAttr))
					.tooltip(msg(4),be.getValue(descriptionAttr))
					.build();
		} 
		else 
		{
			node = VNode.builder(be.getEntityID())		
					.entityType("SC_Service")
					.name(name) 
					.size(width,height)				
					.tooltip("Service Type",be.getValue(serviceTypeAttr))
					.severity(AlarmSeverityType.as(be.getValue("EM_EquipmentAlarm_AlarmSeverity")).value())
					.icon(icon, iconText)	
					.tooltip(msg(2), be.getValue(serviceIDAttr))
					.tooltip(msg(3), be.getValue(customerAttr))
					.tooltip(msg(4),be.getValue(descriptionAttr))  
					.tooltip(msg(5), be.getValue(targetAttr))
					.tooltip(cpuUtil >= 0, msg(8), cpuUtil + " %") 
					.tooltip(memUtil >= 0, msg(9), memUtil + " %")  				 					
					.build();
		}


		// The seven standard service attributes already shown above are skipped so they do not
		// appear twice.
		for (String attr : attrList) {
			if (attr.equals(nameAttr) || attr.equals(customerAttr) ||
					attr.equals(serviceIDAttr) || attr.equals(serviceTypeAttr) ||
					attr.equals(descriptionAttr) || attr.equals(targetAttr) || attr.equals(ordinalAttr))
				continue;						
			// String.valueOf turns a null value into "null", so null values are skipped as well as
			// the literal text; the tooltip label is the inventory attribute's name.
			if(be.hasValue(attr) && !String.valueOf(be.getValue(attr)).equals("null"))
				node.addToolTip(dsi.getInvAttribute(attr).getName(), be.getValue(attr));
		}		
		return node;
	}


	/**
	 * Message numbers are looked up in the "st.default" category.
	 */
	private String msg(int msgNumber) {
		return OWMSGQuery.fetchMessage(MSG_CATEGORY, msgNumber);
	}
}
