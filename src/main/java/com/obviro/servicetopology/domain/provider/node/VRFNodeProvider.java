/*
 * Builds visualizer nodes for VRF service instances, labelled and annotated from inventory data.
 * provideServiceNodes queries the inventory twice for the same IDs: once for the display
 * attributes, and once for the target OID, which fills a map from entity ID to target OID. Each
 * display entity then goes to createNode. When the entity has a target OID, createNode reads
 * recent CPU and memory utilization for it and adds a tooltip for each attribute present.
 * provideServiceNode wraps the batch call for a single ID.
 */
package com.obviro.servicetopology.domain.provider.node;

import com.obviro.common.binder.Inject;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvData57;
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
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Provides topology nodes for VRF service instances (SC-AdaptiveService:BaseVrf), with
 * tooltips for the VRF attributes and the recent CPU/memory utilization of the target equipment.
 */
public class VRFNodeProvider extends DefaultServiceNodeProvider implements IServiceTopologyDefs {

	/**
	 * Must be injected before provideServiceNodes runs; if it is null, the resulting
	 * NullPointerException is caught by the Throwable handler and an empty list is returned.
	 */
	@Inject
	IDSIManager dsi;

	private static final Logger LOG = Logger.getLogger(VRFNodeProvider.class);
	/**
	 * Message catalog category for the icon and tooltip labels, read by msg with numbers 1 to 9.
	 */
	private static final String MSG_CATEGORY = "st.vrf";

	/**
	 * Display attributes for the first query; the alarm severity entry supplies the node severity
	 * in createNode.
	 */
	static public List<String> VRF_ATTRS = Lists.newArrayList("SC-AdaptiveService:BaseVrf_VRF-Name",
			"SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_Name",
			"SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_State",
			"SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_StatusCode",
			"SC-AdaptiveService:BaseVrf_VRF-Device",
			"SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_TargetOID",
			"SC-AdaptiveService:BaseVrf_Route-Distinguisher", "EM_EquipmentAlarm_AlarmSeverity");

	static public List<String> VRF_PERF_ATTRS = Lists.newArrayList("com.obviro.broadscope.dsi.EqPerf_CpuUtilPct","com.obviro.broadscope.dsi.EqPerf_MemUtilPct" );

	@Override
	public List<VNode> provideServiceNodes(List<String> serviceIds) {
		List<VNode> nodes = Lists.newArrayList();

		try {

			// This display query passes null properties, whereas the target query below passes
			// DSI_PROPS.
			IInvData57 data = dsi.getInvData(Filters.filterFromOIDs("SC-AdaptiveService:BaseVrf", serviceIds), VRF_ATTRS, 1000, null);

			// get target OIDs which is not null

			IInvData57 targetData = dsi.getInvData(Filters.filterFromOIDs("SC-AdaptiveService:BaseVrf", serviceIds),
					Lists.newArrayList("SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_TargetOID"), 1000, DSI_PROPS);

			Map<String, String> targetMap = Maps.newHashMap();

			// Only entities carrying the target OID attribute are mapped, so the lookup for any
			// other ID yields null and createNode skips the metrics.
			for (BeanEntity be : targetData.getModel()) {
				if (be.hasAttribute("SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_TargetOID")) {
					targetMap.put(be.getEntityID(), be.getValue("SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_TargetOID"));
				}
			}

			for (BeanEntity be : data.getModel()) {
				// Nodes follow the order of the display query result, and IDs it does not return
				// get no node here.
				nodes.add(createNode(be, targetMap.get(be.getEntityID())));
			}

		} catch (InvException e) {
			// After a failure the nodes built so far are still returned, so the list can be
			// partial or empty.
			LOG.error(e.getMessage(), e);
		} catch (Throwable t) {
			LOG.error("Exception", t);
		}
		return nodes;
	}

	@Override
	public VNode provideServiceNode(String serviceId) {

		List<VNode> nodes = provideServiceNodes(Lists.newArrayList(serviceId));
		// With zero nodes, or more than one, a bare node is built instead, carrying only the ID
		// and type, with no target and therefore no metrics.
		if (nodes != null && nodes.size() == 1)
			return nodes.get(0);

		return createNode(new BeanEntity("SC_Service", serviceId), null);
	}

	private VNode createNode(BeanEntity be, String targetOID) {

		// A value of -1 means no metric; the CPU and memory tooltips appear only for values of
		// zero or more.
		double memUtil = -1, cpuUtil = -1;

		if (targetOID != null) {
			Date end = new Date();
			// 30 * 60 * 1000 = 1,800,000 ms, so the metric window is the last 30 minutes up to
			// now.
			Date start = new Date(end.getTime() - 30 * 60 * 1000);

			memUtil = ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.EqPerf_MemUtilPct", start, end);
			cpuUtil = ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.EqPerf_CpuUtilPct", start, end);
		}

		// service type for the tooltip
		String serviceDef = ServiceTopologyUtil.findDefinitionId(be.getEntityID());
		// A null service type suppresses the msg(2) tooltip.
		String serviceType = ServiceTopologyUtil.getServiceType(serviceDef);

		// Each tooltip is added only when its condition holds, but its value argument is still
		// evaluated every time, so the values are read with getValue, which gives null when the
		// attribute is absent.
		return VNode.builder(be.getEntityID()).entityType("SC_Service").name(be.getValue("SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_Name"))
				.icon(IconType.Cloud, msg(1)).severity(AlarmSeverityType.as(be.getValue("EM_EquipmentAlarm_AlarmSeverity")).value())
				// show tool tip.
				.tooltip(serviceType != null, msg(2), serviceType)
				.tooltip(be.hasValue("SC-AdaptiveService:BaseVrf_VRF-Name"), msg(3), be.getValue("SC-AdaptiveService:BaseVrf_VRF-Name"))
				.tooltip(be.hasValue("SC-AdaptiveService:BaseVrf_VRF-Device"), msg(4), be.getValue("SC-AdaptiveService:BaseVrf_VRF-Device"))
				.tooltip(be.hasValue("SC-AdaptiveService:BaseVrf_Route-Distinguisher"), msg(5), be.getValue("SC-AdaptiveService:BaseVrf_Route-Distinguisher"))
				.tooltip(be.hasValue("SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_State"), msg(6), be.getValue("SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_State"))
				.tooltip(be.hasValue("SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_StatusCode"), msg(7), be.getValue("SC-AdaptiveService:BaseVrf$$com.obviro.redcell.service.Service_StatusCode"))
				// show metric
				.tooltip(cpuUtil >= 0, msg(8), cpuUtil + " " + "%").tooltip(memUtil >= 0, msg(9), memUtil + " " + "%").build();

	}

	/**
	 * Fetches the label for msgNumber from the st.vrf category.
	 */
	private String msg(int msgNumber) {
		return OWMSGQuery.fetchMessage(MSG_CATEGORY, msgNumber);
	}

}
