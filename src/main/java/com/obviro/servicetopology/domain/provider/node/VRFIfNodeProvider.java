/*
 * Builds nodes for PE-interface services. It sends two inventory queries over the same ids: one
 * fetches the interface attributes, and the other fetches each entity's PE-interface reference
 * into a map from entity id to target. For each interface bean it optionally fetches bandwidth
 * utilisation for that target over the last 30 minutes. The node's name and tooltips combine the
 * interface name and IP, state, status code, service type and that utilisation. A single-id lookup
 * uses the batch path and falls back to a node built without a target.
 */
package com.obviro.servicetopology.domain.provider.node;

import com.obviro.common.binder.Inject;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvDataProperty;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.obviro.servicetopology.util.Filters;
import com.obviro.servicetopology.util.ServiceTopologyUtil;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.visualizer.interfaces.dto.IconType;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.AlarmSeverityType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class VRFIfNodeProvider extends DefaultServiceNodeProvider implements IServiceTopologyDefs {

	/**
	 * This is a separate injected field from the inherited one; the queries below read this field.
	 */
	@Inject
	IDSIManager dsi;
	private static final Logger LOG = Logger.getLogger(VRFNodeProvider.class);
	private static final String MSG_CATEGORY = "st.vrf.if";

	public static List<String> VRF_IF_ATTRS = Lists.newArrayList(
			"SC-AdaptiveService:CommonPeInterface_Interface-Name",
			"SC-AdaptiveService:CommonPeInterface_Interface-IP-Address",
			"SC-AdaptiveService:CommonPeInterface$$com.obviro.redcell.service.Service_State",
			"SC-AdaptiveService:CommonPeInterface$$com.obviro.redcell.service.Service_StatusCode",
			"EM_EquipmentAlarm_AlarmSeverity");

	public static List<String> VRFIF_PERF_ATTRS = Lists.newArrayList(
			"com.obviro.broadscope.dsi.PortPerf_BWUtilPct");

	/**
	 * This hides the parent's set and keeps only EXTENDED_UI_REQUEST; the second query names the
	 * parent's set explicitly.
	 */
	public static final EnumSet<InvDataProperty> DSI_PROPS = EnumSet
			.of(InvDataProperty.EXTENDED_UI_REQUEST);

	@Override
	public List<VNode> provideServiceNodes(List<String> serviceIds) {
		List<VNode> nodes = Lists.newArrayList();
		try {
			IInvData57 data = dsi.getInvData(
					Filters.filterFromOIDs(
							"SC-AdaptiveService:CommonPeInterface", serviceIds),
					VRF_IF_ATTRS, 1000, DSI_PROPS);
			
			// The second query asks for just the PE-interface reference, using the parent's
			// properties, which include EXTENDED_INV_CODE.
			IInvData57 peData = dsi.getInvData(
					Filters.filterFromOIDs(
							"SC-AdaptiveService:CommonPeInterface", serviceIds),
					Lists.newArrayList("SC-AdaptiveService:CommonPeInterface_PE-Interface"), 1000, DefaultServiceNodeProvider.DSI_PROPS);

			Map<String,String> targetMap = Maps.newHashMap();
			for(BeanEntity be : peData.getModel()) {
				// Only beans that carry the attribute enter the map; the rest get a null target,
				// which skips the metric lookup.
				if(be.hasAttribute("SC-AdaptiveService:CommonPeInterface_PE-Interface")){
					targetMap.put(be.getEntityID(), be.getValue("SC-AdaptiveService:CommonPeInterface_PE-Interface"));
				}
			}
			
			for (BeanEntity be : data.getModel()) {
				// An InvException from either query skips this loop entirely and returns an empty
				// list.
				nodes.add(createNode(be,targetMap.get(be.getEntityID())));
			}
		} catch (InvException e) {
			LOG.error(e.getMessage(), e);
		}

		return nodes;
	}

	@Override
	public VNode provideServiceNode(String serviceId) {
		List<VNode> nodes = provideServiceNodes(Lists.newArrayList(serviceId));
        if(nodes!=null && nodes.size()==1)
        	return nodes.get(0);
		// With a null target no metric is fetched. The bare bean has no attributes, so the name
		// and most tooltips come out empty or absent.
		return createNode(new BeanEntity("SC_Service", serviceId),null);
	}

	private VNode createNode(BeanEntity be,String targetOID) {
		try {
			// -1 marks "no value"; the utilisation tooltip appears only when bwUtil >= 0, so a
			// missing target hides it.
			double bwUtil = -1;
			if(targetOID!=null){
					// bandwidth utilisation over the last 30 minutes
					Date end = new Date();
					// 30 * 60 * 1000 = 1,800,000 ms, so start lies 30 minutes before end.
					Date start = new Date(end.getTime() - 30 * 60 * 1000);
					bwUtil = ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.PortPerf_BWUtilPct",
										start, end);
			}

			String ifName = be
					.getValue("SC-AdaptiveService:CommonPeInterface_Interface-Name");
			String ifIP = be
					.getValue("SC-AdaptiveService:CommonPeInterface_Interface-IP-Address");
			String name = ifName;
			if (ifIP != null)
				name += " [" + ifIP + "]";
			
			// The definition is looked up per bean here, unlike the L3VPN provider, which looks it
			// up once for the whole batch.
			String serviceDef = ServiceTopologyUtil.findDefinitionId(be.getEntityID());
			String serviceType = ServiceTopologyUtil.getServiceType(serviceDef);
			
			// The utilisation label shows the raw double, so 42.5 is displayed as "42.5 %".
			return VNode
					.builder(be.getEntityID())
					.entityType("SC_Service")
					.name(name)
					.severity(AlarmSeverityType.as(be.getValue("EM_EquipmentAlarm_AlarmSeverity"))
							.value())
					.icon(IconType.ServiceInterface, msg(1))
					.tooltip(serviceType!=null,msg(2),serviceType)
					.tooltip(ifName!=null,msg(3), ifName)
					.tooltip(ifIP!=null,msg(4), ifIP)
					.tooltip(be.hasValue("SC-AdaptiveService:CommonPeInterface$$com.obviro.redcell.service.Service_State"),
							msg(5),be.getValue("SC-AdaptiveService:CommonPeInterface$$com.obviro.redcell.service.Service_State"))
					.tooltip(be.hasValue("SC-AdaptiveService:CommonPeInterface$$com.obviro.redcell.service.Service_StatusCode"),
							msg(6),be.getValue("SC-AdaptiveService:CommonPeInterface$$com.obviro.redcell.service.Service_StatusCode"))
					.tooltip(bwUtil>=0,msg(7),bwUtil+" %")
					.build();
		} catch (Exception e){
			// On any exception this method returns null, and provideServiceNodes still adds that
			// null, so callers can receive null entries.
			LOG.error("exception", e);
		}
		return null;
	}

	/**
	 * This hides the parent's msg and resolves label numbers 1 to 7 against "st.vrf.if".
	 */
	private String msg(int msgNumber) {
		return OWMSGQuery.fetchMessage(MSG_CATEGORY, msgNumber);
	}
}
