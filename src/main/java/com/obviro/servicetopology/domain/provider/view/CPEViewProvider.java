/*
 * Builds a topology view around one customer-premises service. createView reads that service's
 * inventory attributes and its equipment metrics for the last half hour, adds a node for it, then
 * adds nodes and edges for the primary and backup links associated with it. provideServiceNodes
 * turns a batch of link service ids into nodes, picking the entity type and attribute list from
 * the first id's service definition and adding port metrics for each link from a separately read
 * target attribute. All inventory reads go through the injected dsi field, so it must be set
 * before any call. Labels come from the "st.cpe" message category.
 */
package com.obviro.servicetopology.domain.provider.view;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.function.Functions;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.interfaces.assoc.SAssociation;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.servicetopology.domain.provider.node.DefaultServiceNodeProvider;
import com.obviro.servicetopology.interfaces.ServiceBindingType;
import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.obviro.servicetopology.interfaces.view.IServiceViewProvider;
import com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider;
import com.obviro.servicetopology.interfaces.vo.ServiceEdgeStyle;
import com.obviro.servicetopology.util.Filters;
import com.obviro.servicetopology.util.ServiceTopologyUtil;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.visualizer.interfaces.dto.IconType;
import com.obviro.visualizer.interfaces.dto.VEdge;
import com.obviro.visualizer.interfaces.dto.VGraphView;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.AlarmSeverityType;
import com.obviro.visualizer.interfaces.vo.VLayout;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class CPEViewProvider extends DefaultServiceNodeProvider implements IServiceTopologyDefs, IServiceViewProvider
{
    /**
     * Injected inventory manager used by createView, provideServiceNodes and getSeverity; stays
     * null until injection has run.
     */
    @Inject
    IDSIManager dsi;
    private static final Logger LOG=Logger.getLogger(CPEViewProvider.class);
    private static final String MSG_CATEGORY="st.cpe";
    /**
     * Attributes read for the CPE service entity in createView, including the target OID used as
     * the node name and the alarm severity used for its colour.
     */
    public static List<String> CPE_ATTRS=Lists.newArrayList(
        "SC-AdaptiveService:MTCPE$$com.obviro.redcell.service.Service_Name",
        "SC-AdaptiveService:MTCPE$$com.obviro.redcell.service.Service_TargetOID",
        "EM_EquipmentAlarm_AlarmSeverity");

    /**
     * Attributes read by provideServiceNodes when the first id resolves to the ADSL service
     * definition; createNode reads these keys for the tooltips.
     */
    public static List<String> ADSL_ATTRS=Lists.newArrayList(
        "SC-AdaptiveService:MtAdsl$$com.obviro.redcell.service.Service_Name",
        "SC-AdaptiveService:MtAdsl$$com.obviro.redcell.service.Service_ServiceID",
        "SC-AdaptiveService:MtAdsl$$com.obviro.redcell.service.Service_CustomerID",
        "SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_DeviceTARGET",
        "SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_IP-Address",
        "SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_Interface-Name",
        "EM_EquipmentAlarm_AlarmSeverity");

    /**
     * Attributes read by provideServiceNodes for the lease-line service definition, which adds the
     * QOS policy tooltip that the ADSL node lacks.
     */
    public static List<String> LL_ATTRS=Lists.newArrayList(
        "SC-AdaptiveService:MtLeaseLine$$com.obviro.redcell.service.Service_Name",
        "SC-AdaptiveService:MtLeaseLine$$com.obviro.redcell.service.Service_ServiceID",
        "SC-AdaptiveService:MtLeaseLine$$com.obviro.redcell.service.Service_CustomerID",
        "SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_IP-Address",
        "SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_Interface-Name",
        "SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_QOS-Policy",
        "EM_EquipmentAlarm_AlarmSeverity");

    /* (non-Javadoc)
     * @see com.obviro.servicetopology.interfaces.view.IServiceViewProvider#createView(com.obviro.visualizer.interfaces.dto.VGraphView, java.lang.String)
     */
    @Override
    public void createView (VGraphView graph, String serviceId)
    {
        graph.setLayout(VLayout.HIERARCHICAL_CYCLIC);
        
        // Each metric starts at -1 so its tooltip below is skipped when no target OID is found or
        // the inventory read fails.
        double cpuUtil=-1;
        double memUtil=-1;
        double avgRTT=-1;
        double avail=-1;
        // Stays null when the inventory read throws or returns no rows, and in that case nothing
        // is added to the graph.
        BeanEntity entity=null;
        
        try
        {
            // Reads the service row with CPE_ATTRS and no extra properties; the target OID is read
            // again in a second query that passes DSI_PROPS.
            IInvData57 data=dsi.getInvData(Filters.filterFromOIDs("SC-AdaptiveService:MTCPE", Lists.newArrayList(serviceId)), CPE_ATTRS, 1000, null);
            
            // targetOID
            IInvData57 targetData=dsi.getInvData(Filters.filterFromOIDs("SC-AdaptiveService:MTCPE", Lists.newArrayList(serviceId)),
                    Lists.newArrayList("SC-AdaptiveService:MTCPE$$com.obviro.redcell.service.Service_TargetOID"), 1000, DSI_PROPS);
            // Metrics are fetched only when the target query returned at least one row that
            // carries a non-null target OID; otherwise they keep the -1 sentinel.
            if (targetData!=null && CollectionUtils.isNotEmpty(targetData.getModel()))
            {
                BeanEntity be=targetData.getModel().get(0);
                if (be.hasAttribute("SC-AdaptiveService:MTCPE$$com.obviro.redcell.service.Service_TargetOID"))
                {
                    String targetOID=be.getValue("SC-AdaptiveService:MTCPE$$com.obviro.redcell.service.Service_TargetOID");
                    if (targetOID!=null)
                    {
                        Date end=new Date();
                        // The metric window is the 30 minutes (1,800,000 ms) ending now.
                        Date start=new Date(end.getTime()-1800000); // half an hour
                        memUtil=ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.EqPerf_MemUtilPct", start, end);
                        cpuUtil=ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.EqPerf_CpuUtilPct", start, end);
                        avgRTT=ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.EqPerf_PingRTT", start, end);
                        // Availability is scaled to a percentage, so 0.985 is shown as 98.5 %; a
                        // returned -1 becomes -100 and still fails the >= 0 test, hiding the
                        // tooltip.
                        avail=ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.EqPerf_Availability", start, end)*100;
                    }
                }
            }

            List<BeanEntity> model=data.getModel();
            if (model!=null && model.size()>=1) entity=model.get(0);
        }
        catch (InvException e1)
        {
            // Only InvException is caught here; any metric values already fetched keep their
            // values, but entity stays null if the failure came first.
            LOG.error(e1.getMessage(), e1);
        }

        if (entity!=null)
        {
            // The service type is looked up through the entity's definition id; a null type hides
            // the type tooltip.
            String serviceDef=ServiceTopologyUtil.findDefinitionId(entity.getEntityID());
            String serviceType=ServiceTopologyUtil.getServiceType(serviceDef);
            
            // The CPE node is keyed by the requested serviceId and named by its target OID, and
            // both the primary and backup edges use this id and name as their A end.
            VNode cpe=VNode.builder(serviceId)
                .entityType("SC_Service")
                .size(90, 90)
                .severity(AlarmSeverityType.as(entity.getValue("EM_EquipmentAlarm_AlarmSeverity")).value())
                .icon(IconType.ServiceSite, msg(11))
                
                .tooltip(serviceType!=null, msg(3), serviceType)
                .tooltip(msg(12), entity.getValue("SC-AdaptiveService:MTCPE$$com.obviro.redcell.service.Service_TargetOID"))

                .tooltip(cpuUtil>=0, msg(13), cpuUtil+" %")
                .tooltip(memUtil>=0, msg(14), memUtil+" %")
                .tooltip(avail>=0, msg(15), avail+" %")
                .tooltip(avgRTT>=0, msg(16), avgRTT+" ms")

                .name(entity.getValue("SC-AdaptiveService:MTCPE$$com.obviro.redcell.service.Service_TargetOID"))
                .build();
            graph.addNode(cpe);
            
            // primary link
            List<String> assoc=getAssociations(serviceId, "SvcDef::td5ecJTGjAl3G03", "Primary");
            // Primary links are built by whatever node provider the Factory binds to CPE_LINK;
            // each node it returns is added and joined to the CPE node.
            if (CollectionUtils.isNotEmpty(assoc))
            {
                IServiceVisualNodeProvider nodeProvider = Factory.getInstance(IServiceVisualNodeProvider.class, ServiceBindingType.CPE_LINK);
                List<VNode> links=nodeProvider.provideServiceNodes(assoc);
                for (VNode node : links)
                {
                    graph.addNode(node);
                    // Edge ids join the two node ids with a hyphen, e.g. "svc1" and "link7" give
                    // "svc1-link7".
                    VEdge edge=VEdge.builder(cpe.getId()+"-"+node.getId())
                            .name("CPE to Primary Link")
                            .edgeNotManaged()
                            .A(cpe.getName(), cpe.getId())
                            .Z(node.getName(), node.getId())
                            .style(ServiceEdgeStyle.SERVICE_TO_PRIMARY)
                            .build();
                    graph.addEdge(edge);
                }
            }
            
            // backup links
            assoc=getAssociations(serviceId, "SvcDef::td5ecJTGjAl3G03", "Backup");
            // Backup links are built here rather than through a provider; each one costs two
            // definition lookups and a separate inventory query through getSeverity.
            for (String id : assoc)
            {
                String bkServiceDef=ServiceTopologyUtil.findDefinitionId(id);
                String bkServiceType=ServiceTopologyUtil.getServiceType(bkServiceDef);
                // Backup nodes carry only a name, icon, type tooltip and severity, with no
                // metrics.
                VNode node=VNode.builder(id)
                    .name(msg(19))
                    .entityType("SC_Service")
                    .icon(IconType.ServiceLink, msg(18))
                    .tooltip(bkServiceType!=null, msg(17), bkServiceType)
                    .severity(getSeverity(id).value())
                    .build();
                graph.addNode(node);
                // The Z end is labelled with the literal "backup" rather than the node's name.
                VEdge edge=VEdge.builder(cpe.getId()+"-"+node.getId())
                        .name("CPE to Backup Link")
                        .edgeNotManaged()
                        .A(cpe.getName(), cpe.getId())
                        .Z("backup", node.getId())
                        .style(ServiceEdgeStyle.SERVICE_TO_BACKUP)
                        .build();
                graph.addEdge(edge);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.obviro.servicetopology.interfaces.view.IServiceViewProvider#updateLoadedView(com.obviro.visualizer.interfaces.dto.VGraphView)
     */
    @Override
    public void updateLoadedView (VGraphView graph)
    {
    }

    /* (non-Javadoc)
     * @see com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider#provideServiceNodes(java.util.List)
     */
    @Override
    public List<VNode> provideServiceNodes (List<String> serviceIds)
    {
        List<VNode> nodes=Lists.newArrayList();
        // An empty or null id list returns an empty list without touching inventory.
        if (CollectionUtils.isEmpty(serviceIds)) return nodes;

        try
        {
            // Only the first id's definition decides the entity type and attributes, so all ids in
            // one call are read as the same kind of link.
            String serviceDef=ServiceTopologyUtil.findDefinitionId(serviceIds.get(0));
            String entityType="";
            String targetOIDAttr="";
            List<String> attrs=null;
            // Any definition other than these two leaves entityType and targetOIDAttr empty and
            // attrs null; createNode then logs the type and returns null for each row.
            if (serviceDef.equals("com.obviro.redcell.service.adaptive.ServiceDefinition::4CCYmMvIjAl3G03"))
            {
                entityType="SC-AdaptiveService:MtLeaseLine";
                attrs=LL_ATTRS;
                // The target attribute is not part of attrs, so it is read in a separate query
                // below.
                targetOIDAttr="SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_Interface";
            }
            else if (serviceDef.equals("com.obviro.redcell.service.adaptive.ServiceDefinition::0DCYmMvIjAl3G03"))
            {
                entityType="SC-AdaptiveService:MtAdsl";
                attrs=ADSL_ATTRS;
                targetOIDAttr="SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_Interface";
            }

            // Both queries pass all ids in a single filter, so each one is a single inventory call
            // however many ids there are.
            IInvData57 data=dsi.getInvData(Filters.filterFromOIDs(entityType, serviceIds), attrs, 1000, DSI_PROPS);
            
            // targetOID
            IInvData57 targetData=dsi.getInvData(Filters.filterFromOIDs(entityType, serviceIds), Lists.newArrayList(targetOIDAttr), 1000, DSI_PROPS);
            // Maps entity id to its target value; rows without the attribute are left out, so the
            // lookup below gives null and createNode skips the port metrics for that link.
            Map<String, String> targetMap=Maps.newHashMap();
            if (targetData!=null && CollectionUtils.isNotEmpty(targetData.getModel()))
                for (BeanEntity be : targetData.getModel())
                    if (be.hasAttribute(targetOIDAttr))
                        targetMap.put(be.getEntityID(), be.getValue(targetOIDAttr));
            
            for (BeanEntity be : data.getModel())
            {
                // Node order follows the rows returned by the inventory query, not the order of
                // serviceIds.
                VNode node=createNode(entityType, be, targetMap.get(be.getEntityID()));
                ServiceTopologyUtil.addServiceTypeToolTip(node, serviceDef);
                nodes.add(node);
            }
        }
        catch (Exception exc)
        {
            // Any exception is logged and the nodes built before it are returned, so the result
            // may be partial or empty.
            LOG.error(exc.getMessage(), exc);
        }

        return nodes;
    }

    /* (non-Javadoc)
     * @see com.obviro.servicetopology.interfaces.view.IServiceVisualNodeProvider#provideServiceNode(java.lang.String)
     */
    @Override
    public VNode provideServiceNode (String serviceId)
    {
        List<VNode> nodes=provideServiceNodes(Lists.newArrayList(serviceId));
        // Exactly one node is expected for one id; an empty result or an error falls through to
        // the placeholder below.
        if (nodes!=null && nodes.size()==1) return nodes.get(0);
        // The placeholder uses the lease-line branch with a bare entity and no target, so it has
        // the lease-line name, icon and severity from an absent value, but no attribute or metric
        // tooltips.
        return createNode("SC-AdaptiveService:MtLeaseLine", new BeanEntity("SC_Service", serviceId), null);
    }

    private List<String> getAssociations (String serviceId, String assocOwner, String assocName)
    {
        // Association results are mapped through S_TO_OID2 into id strings; the final true
        // argument is passed to Functions.foreach unchanged.
        List<String> assoc=Functions.foreach(Factory.getInstance(SAssociation.class).get(serviceId,assocOwner, assocName),
                ServiceTopologyUtil.S_TO_OID2, true);
        // A null result becomes an empty list so the backup loop in createView can iterate without
        // a null check.
        if (assoc==null) assoc=Lists.newArrayList();
        return assoc;
    }

    private VNode createNode (String entityType, BeanEntity be, String targetOID)
    {
        // Port metrics stay at -1, and their tooltips stay hidden, when no target value was found
        // for this entity.
        double bwXmit=-1;
        double bwRecv=-1;
        double pktLoss=-1;
        if (targetOID!=null)
        {
            Date end=new Date();
            // Same 30-minute window as createView, computed again per node, so each link in a
            // batch gets its own window end.
            Date start=new Date(end.getTime()-1800000); // half an hour
            bwXmit=ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.PortPerf_BWXmitBPS", start, end);
            bwRecv=ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.PortPerf_BWRecvBPS", start, end);
            pktLoss=ServiceTopologyUtil.getMetricValue(targetOID, "com.obviro.broadscope.dsi.PortPerf_PktLossPct", start, end);
        }

        // ADSL nodes get the fixed name "1 Primary", while lease-line nodes take their name from
        // message 1.
        if (entityType.equals("SC-AdaptiveService:MtAdsl"))
        {
            return VNode.builder(be.getEntityID())
                .entityType("SC_Service")
                .size(60, 60)
                .name("1 Primary")
                .severity(AlarmSeverityType.as(be.getValue("EM_EquipmentAlarm_AlarmSeverity")).value())
                .icon(IconType.ServiceLink, msg(10))
                .tooltip(be.hasValue("SC-AdaptiveService:MtAdsl$$com.obviro.redcell.service.Service_ServiceID"),
                        msg(3), be.getValue("SC-AdaptiveService:MtAdsl$$com.obviro.redcell.service.Service_ServiceID"))
                .tooltip(be.hasValue("SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_Interface-Name"), 
                        msg(4), be.getValue("SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_Interface-Name"))
                .tooltip(be.hasValue("SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_IP-Address"), 
                        msg(5), be.getValue("SC-AdaptiveService:MtAdsl_create$$MtAdsl.create_IP-Address"))
                .tooltip(bwRecv>=0, msg(7), bwRecv+" bps")
                .tooltip(bwXmit>=0, msg(8), bwXmit+" bps")
                .tooltip(pktLoss>=0, msg(9), pktLoss+" %")
                .build();
        }
        
        // Lease-line nodes show the same tooltips as ADSL nodes plus the QOS policy from message
        // 6.
        if (entityType.equals("SC-AdaptiveService:MtLeaseLine"))
        {
            return VNode.builder(be.getEntityID())
                .entityType("SC_Service")
                .size(60, 60)
                .name(msg(1))
                .severity(AlarmSeverityType.as(be.getValue("EM_EquipmentAlarm_AlarmSeverity")).value())
                .icon(IconType.ServiceLink, msg(2))
                .tooltip(be.hasValue("SC-AdaptiveService:MtLeaseLine$$com.obviro.redcell.service.Service_ServiceID"),
                        msg(3), be.getValue("SC-AdaptiveService:MtLeaseLine$$com.obviro.redcell.service.Service_ServiceID"))
                .tooltip(be.hasValue("SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_Interface-Name"), 
                        msg(4), be.getValue("SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_Interface-Name"))
                .tooltip(be.hasValue("SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_IP-Address"), 
                        msg(5), be.getValue("SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_IP-Address"))
                .tooltip(be.hasValue("SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_QOS-Policy"), 
                        msg(6), be.getValue("SC-AdaptiveService:MtLeaseLine_create$$MtLeaseLine.create_QOS-Policy"))
                .tooltip(bwRecv>=0, msg(7), bwRecv+" bps")
                .tooltip(bwXmit>=0, msg(8), bwXmit+" bps")
                .tooltip(pktLoss>=0, msg(9), pktLoss+" %")
                .build();
        }

        // Reached for any entity type other than the two handled above, including the empty type
        // set in provideServiceNodes.
        LOG.error("Unexpected entity type: "+entityType);
        return null;
    }

    private AlarmSeverityType getSeverity(String serviceID)
    {
        // The result is NO_SEVERITY when the query returns no rows or throws, so a backup node is
        // still drawn without alarm colouring.
        AlarmSeverityType severity=AlarmSeverityType.NO_SEVERITY;
        try
        {
            // The query uses the generic SC_Service type rather than a link-specific type and asks
            // only for the alarm severity attribute.
            IInvData57 data=dsi.getInvData(Filters.filterFromOIDs("SC_Service", Lists.newArrayList(serviceID)),
                    Lists.newArrayList("EM_EquipmentAlarm_AlarmSeverity"), 1000, DSI_PROPS);
            if (data!=null && CollectionUtils.isNotEmpty(data.getModel()))
            {
                BeanEntity be=data.getModel().get(0);
                severity=AlarmSeverityType.as(be.getValue("EM_EquipmentAlarm_AlarmSeverity"));
            }
        } catch(Exception e)
        {
            LOG.error("Exception", e);
        }
        return severity;
    }

    private String msg (int msgNumber)
    {
    	// Message numbers map to display text in the "st.cpe" category; createView uses 3 and 11
    	// to 19, createNode uses 1 to 10.
    	return OWMSGQuery.fetchMessage(CPEViewProvider.MSG_CATEGORY, msgNumber);
    }

}
