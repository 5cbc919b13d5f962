/*
 * Static helpers for building service topology views. They read metric values from the performance
 * API when it is present, and they walk service associations to find child, parent and VRF
 * interface members. They collect the attribute names a topology needs and cache them per
 * definition. They read per-definition display settings from JVM system properties. Most property
 * getters first look up the service to get its definition id, then build a key of the form
 * "ServiceDefinition." + id + suffix, and return a fixed default when the property is missing or
 * can't be parsed. Shared state is the performance API handle, the PM-installed flag and the
 * expiring attribute cache.
 */
package com.obviro.servicetopology.util;

import com.obviro.broadscope.pmi.performance.APMDataPoint;
import com.obviro.broadscope.pmi.performance.APMResult;
import com.obviro.broadscope.pmi.performance.IPerformanceAPI;
import com.obviro.broadscope.pmi.performance.PerformanceAPIFactory;
import com.obviro.common.binder.Factory;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.function.Functions;
import com.obviro.common.function.IFunction;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.OWUtility;
import com.obviro.redcell.interfaces.assoc.SAssociation;
import com.obviro.redcell.interfaces.assoc.dto.SAssociationDTO;
import com.obviro.redcell.service.adaptive.api.ServiceMemberProperty;
import com.obviro.redcell.service.adaptive.inventory.ServiceDefinitionMgr;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.api.IServiceMgr57;
import com.obviro.redcell.service.studio.domain.ServiceDefinitionProxy;
import com.obviro.redcell.service.studio.domain.ServiceMemberDefProxy;
import com.obviro.redcell.service.studio.interfaces.IServiceDefinitionManager;
import com.obviro.redcell.service.studio.util.ServiceDefinitionUtil;
import com.obviro.rest.inventory.api.BaseProperty;
import com.obviro.rest.inventory.api.EntityAttributeDefinition;
import com.obviro.rest.inventory.api.EntityDefinition;
import com.obviro.rest.studio.service.api.ServiceDefinition;
import com.obviro.servicetopology.interfaces.view.IServiceTopologyDefs;
import com.obviro.servicetopology.interfaces.view.IServiceViewProvider;
import com.obviro.servicetopology.interfaces.vo.ServiceEdgeStyle;
import com.obviro.visualizer.interfaces.dto.IconType;
import com.obviro.visualizer.interfaces.dto.VNode;
import com.obviro.visualizer.interfaces.vo.UserShape;
import com.obviro.visualizer.interfaces.vo.VLayout;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class ServiceTopologyUtil implements IServiceTopologyDefs {
    private static final Logger LOG = Logger.getLogger(ServiceTopologyUtil.class);
    /**
     * Reassigned on every getAPI call; if the factory throws, the previous value stays in place.
     */
    private static IPerformanceAPI api = null;
    /**
     * Caches topology attribute lists per definition OID; entries are built to expire after 15
     * minutes under the ACCESSED policy, and getTopologyAttributes clears the map entirely when
     * development mode is on.
     */
    private static Map<String,List<String>> topologyAttrMap = ExpiringMap.builder().expiration(15, TimeUnit.MINUTES).expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).build();
    private static final String PROP_DEVELOPMENT_ENABLED = "development.enabled";
    /**
     * Set once in the static initializer and read by getMetricValue; when false, no performance
     * API call is ever made.
     */
    public static boolean PM_INSTALLED = Boolean.FALSE;

    static {
        // PM counts as installed only if the probe class can be both loaded and instantiated; a
        // missing class is logged at debug level, and any other failure is logged as an error.
        try {
            //check whether there is a PM property class on the classpath
            Class<?> clazz = Class.forName("com.obviro.PMCompProps");
            Object object = clazz.newInstance();
            if (object != null) {
                PM_INSTALLED = Boolean.TRUE;
            }
        } catch (ClassNotFoundException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("PMCompProps not found, PM is not installed");
            }
            PM_INSTALLED = false;
        } catch (Exception e) {
            LOG.error(e, e);
            PM_INSTALLED = false;
        }
    }

    public static boolean isPMInstalled() {
        return PM_INSTALLED;
    }

    /**
     * Asks the factory again on each call instead of reusing the stored handle, so a failed lookup
     * returns whatever an earlier call stored, or null if none did.
     */
    private static IPerformanceAPI getAPI() {
        try {
            api = PerformanceAPIFactory.getPerformanceAPI();
        } catch (Exception e) {
            LOG.error("Error getting performance api", e);
        }
        return api;
    }
    /**
     * Returns -1 when PM is not installed, when no API is available, or when no data comes back,
     * so callers must treat -1 as "no value".
     */
    public static double getMetricValue(String equipmentOID, String attrName, Date start, Date end) {
        double value = -1;

        if (PM_INSTALLED) {
            IPerformanceAPI perfApi = getAPI();
            APMResult result = (perfApi == null) ? null : perfApi.getDataByMetricName(attrName, Lists.newArrayList(equipmentOID), start, end, true, 1, false);

            if (result != null && result.getDataMap() != null && result.getDataMap().size() > 0) {
                // Only the first series in the data map is read; any other series are ignored.
                List<APMDataPoint> pts = result.getDataMap().values().iterator().next();
                if (CollectionUtils.isNotEmpty(pts)) {
                    // Takes the last point in the list as the current value; for points [5.0, 7.5]
                    // the result is 7.5.
                    APMDataPoint pt = pts.get(pts.size() - 1);
                    value = pt.getValue();
                }
            }
        }

        return value;
    }

    /**
     * Maps an association to its first-side OID; getParentServices uses it to read parents.
     */
    public static IFunction<SAssociationDTO,String>  S_TO_OID1 = new IFunction<SAssociationDTO,String>(){
        @Override
        public String apply(SAssociationDTO from) {
            return from.getOid1();
        }
    };

    /**
     * Maps an association to its second-side OID; child, member and VRF interface lookups use it.
     */
    public static IFunction<SAssociationDTO,String>  S_TO_OID2 = new IFunction<SAssociationDTO,String>(){
        @Override
        public String apply(SAssociationDTO from) {
            return from.getOid2();
        }
    };

    /**
     * Joins the second-side OIDs from three association lookups, in the order shown; duplicates
     * are not removed, and a null result from any lookup is skipped.
     */
    public static List<String> getVrfInterfaces(String vrfID) {
        List<String> ret = Lists.newArrayList();
        List<String> interfaces = Functions.foreach(Factory.getInstance(SAssociation.class).get(vrfID, "SvcDef::XVBp7-J10G03-WJ2.264", "VRF Interface"), S_TO_OID2, Boolean.TRUE);
        if (interfaces != null) {
            ret.addAll(interfaces);
        }

        interfaces = Functions.foreach(Factory.getInstance(SAssociation.class).get(vrfID, "SvcDef::A6FvX13OjJk3G03", "VRF Interface"), S_TO_OID2, Boolean.TRUE);
        if (interfaces != null) {
            ret.addAll(interfaces);
        }

        interfaces = Functions.foreach(Factory.getInstance(SAssociation.class).get(vrfID, "SvcDef::cHQp7-J10G03-h8q1.126", "Interface"), S_TO_OID2, Boolean.TRUE);
        if (interfaces != null) {
            ret.addAll(interfaces);
        }

        return ret;
    }

    /**
     * Adds the tooltip only when the definition has a non-null summary.
     */
    public static void addServiceTypeToolTip(VNode node, String serviceDefOID) {
        String serviceType = ServiceTopologyUtil.getServiceType(serviceDefOID);
        if (serviceType != null) {
            node.addToolTip("Service Type",serviceType);
        }
    }

    /**
     * Logs and returns null if the service lookup or its target read fails.
     */
    public static String getTargetOID(String serviceID) {
        try {
            IServiceMgr57 serviceMgr = Factory.getInstance(IServiceMgr57.class);
            IService57 service = serviceMgr.getService(serviceID);
            return service.getTargetOID();
        } catch (Exception e) {
            LOG.error("Failed to retrieve target for service oid: " + serviceID, e);
        }
        return null;
    }

    /**
     * Returns the definition proxy's summary text; getServiceType and addServiceTypeToolTip rely
     * on the proxy lookup succeeding.
     */
    public static String getServiceType(String serviceDefOID) {
        ServiceDefinitionProxy proxy = ServiceDefinitionMgr.getDefinitionProxy(serviceDefOID);
        return proxy.getSummary();
    }

    /**
     * Returns the service's type, which the rest of this class uses as its definition OID; it
     * returns null on failure and logs the same message as getTargetOID.
     */
    public static String findDefinitionId(String serviceID) {
        try {
            IServiceMgr57 serviceMgr =
                    Factory.getInstance(IServiceMgr57.class);
            IService57 service = serviceMgr.getService(serviceID);
            return service.getType();
        } catch (Exception e) {
            LOG.error("Failed to retrieve target for service oid: " + serviceID, e);
        }
        return null;
    }

    /**
     * Strings of at most 100 characters pass through unchanged, and null returns null. A
     * 150-character string becomes its first 98 characters plus "...", which is 101 characters.
     */
    public static String tooltipValue(String val) {
        if (val != null && val.length() > 100) {
            return val.substring(0,98) + "...";
        } else {
            return val;
        }
    }

    /**
     * Returns the cached list when one exists; otherwise it builds the list from the schema and
     * adds a fixed set of base service attributes.
     */
    public static List<String> getTopologyAttributes(String definitionOID) {
        // Boolean.getBoolean reads the "development.enabled" system property, which counts as true
        // only when it equals "true", ignoring case.
        boolean isDevEnabled = Boolean.getBoolean(PROP_DEVELOPMENT_ENABLED);
        if (isDevEnabled) {
            topologyAttrMap.clear();
        }

        // A miss or an expired entry returns null, which leads to a rebuild from the definition.
        List<String> attributeList = topologyAttrMap.get(definitionOID);

        if (attributeList == null) {

            attributeList = Lists.newArrayList();

            try {
                IServiceDefinitionManager defMgr =
                        Factory.getInstance(IServiceDefinitionManager.class);

                ServiceDefinition serviceDefinition = defMgr.get(definitionOID);
                EntityDefinition schema = serviceDefinition.getSchema();

                ServiceDefinitionProxy proxy = ServiceDefinitionMgr.getDefinitionProxy(definitionOID);
                String entityType = proxy.getServiceEntityType();

                List<EntityAttributeDefinition> attributeDefs = schema.getAttributeDefinitions();
                for (EntityAttributeDefinition attr : attributeDefs) {
                    // Only schema attributes flagged USE_IN_TOPOLOGY are added, each under the
                    // "SC-AdaptiveService:" prefix.
                    if (BaseProperty.contains(attr.getBaseProperties(), BaseProperty.USE_IN_TOPOLOGY)) {
                        attributeList.add("SC-AdaptiveService:" + attr.getName());
                    }
                }

                // These base attributes are qualified with the definition's entity type and "$$";
                // for the entity type "T", the first entry is
                // "T$$com.obviro.redcell.service.Service_Ordinal".
                attributeList.add(entityType + "$$" + "com.obviro.redcell.service.Service_Ordinal");
                attributeList.add(entityType + "$$" + "com.obviro.redcell.service.Service_Name");
                attributeList.add(entityType + "$$" + "com.obviro.redcell.service.Service_Description");
                attributeList.add(entityType + "$$" + "com.obviro.redcell.service.Service_TechnologyType");
                attributeList.add(entityType + "$$" + "com.obviro.redcell.service.Service_TargetOID");
                attributeList.add(entityType + "$$" + "com.obviro.redcell.service.Service_ServiceID");
                attributeList.add(entityType + "$$" + "com.obviro.redcell.service.Service_CustomerID");
                attributeList.add(entityType + "$$" + "com.obviro.redcell.service.Service_State");
                attributeList.add(entityType + "$$" + "com.obviro.redcell.service.Service_StatusCode");
                // The alarm severity attribute is added without any entity-type prefix.
                attributeList.add("EM_EquipmentAlarm_AlarmSeverity");

                // The list is cached only after every step has succeeded.
                topologyAttrMap.put(definitionOID, attributeList);
            } catch (Exception e) {
                // On failure, the attributes gathered so far are returned but not cached, so the
                // next call tries again.
                LOG.error("Failed to retrieve attribute list for service: " + definitionOID);
            }
        }

        return attributeList;
    }

    /**
     * Builds a map from child OID to the name of the association that links it, following only
     * member definitions flagged TOPOLOGY_ASSOC.
     */
    public static Map<String, String> getAssociatedServices(String serviceID) {
        Map<String, String> childMap = Maps.newHashMap();
        try {
            IServiceMgr57 serviceMgr =
                    Factory.getInstance(IServiceMgr57.class);
            IService57 service = serviceMgr.getService(serviceID);
            String definitionOID = service.getType();

            String assocOwner =
                    ServiceDefinitionUtil.getOwner(definitionOID);
            // Member definitions come from this service's own definition; if there are none, an
            // empty map is returned.
            List<ServiceMemberDefProxy> memberList = ServiceDefinitionMgr.getMemberDefs(definitionOID);

            if (memberList == null || memberList.isEmpty()) {
                return childMap;
            }

            for (ServiceMemberDefProxy member : memberList) {
                if (member.isMemberPropertySet(ServiceMemberProperty.TOPOLOGY_ASSOC)) {
                    String assocName = member.getName();
                    List<String> childIds =
                            Functions.foreach(Factory.getInstance(
                                    SAssociation.class).get(serviceID, assocOwner, assocName), S_TO_OID2, Boolean.TRUE);

                    if (childIds != null && !childIds.isEmpty()) {
                        for (String oid : childIds) {
                            // If one OID appears under two associations, the later association's
                            // name replaces the earlier one.
                            childMap.put(oid, assocName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("Failed to retrieve topology associations for service oid: " + serviceID, e);
        }
        return childMap;
    }

    /**
     * The reverse of getAssociatedServices. It maps parent OIDs to association names by checking
     * every definition that can be a parent of this service's type.
     */
    public static Map<String, String> getParentServices(String serviceID) {
        Map<String, String> parentMap = Maps.newHashMap();
        try {
            IServiceMgr57 serviceMgr =
                    Factory.getInstance(IServiceMgr57.class);
            IService57 service = serviceMgr.getService(serviceID);
            String definitionOID = service.getType();
            List<String> parentTypeList = ServiceDefinitionMgr.getParentServiceTypes(definitionOID);

            // For each candidate parent type, the owner and member definitions come from the
            // parent's definition, because the association belongs to the parent.
            for (String parentType : parentTypeList) {
                String assocOwner = ServiceDefinitionUtil.getOwner(parentType);
                List<ServiceMemberDefProxy> memberList = ServiceDefinitionMgr.getMemberDefs(parentType);
                if (memberList == null || memberList.isEmpty()) {
                    continue;
                }
                for (ServiceMemberDefProxy member : memberList) {
                    if (member.isMemberPropertySet(ServiceMemberProperty.TOPOLOGY_ASSOC)) {
                        String assocName = member.getName();
                        // The lookup starts from this service but takes the first-side OID, which
                        // holds the parent.
                        List<String> parentIds =
                                Functions.foreach(Factory.getInstance(
                                        SAssociation.class).get(serviceID, assocOwner, assocName), S_TO_OID1, Boolean.TRUE);

                        if (parentIds != null && !parentIds.isEmpty()) {
                            for (String oid : parentIds) {
                                // A parent reached through several associations keeps the name of
                                // the last one processed.
                                parentMap.put(oid, assocName);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("Failed to retrieve parent topology associations for service oid: " + serviceID, e);
        }
        return parentMap;
    }

    /**
     * Resolves the layout from the definition's layout property; a missing or unresolvable value
     * gives BALLON.
     */
    public static VLayout getLayout(String serviceId) {

        String layoutVal = getProperty(TopologyProperty.LAYOUT, serviceId);

        if (layoutVal != null) {
            try {
                return IValueEnum.Resolver.resolve(VLayout.class, layoutVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Also reached after a resolution failure, whose stack trace is printed.
        return VLayout.BALLON;
    }

    /**
     * The shape property must hold an integer code; any parse or resolve failure silently gives
     * CLOUD.
     */
    public static UserShape getViewShape(String serviceId) {
        String shapeVal = getProperty(TopologyProperty.SHAPE, serviceId);

        if (shapeVal != null) {
            try {
                return UserShape.resolve(Integer.parseInt(shapeVal));
            } catch (Exception e) {
            }
        }

        return UserShape.CLOUD;
    }

    /**
     * The property read also sits inside the try, so a failed service lookup also falls back to
     * the Cloud icon.
     */
    public static IconType getIcon(String serviceId) {
        try {
            String iconVal = getProperty(TopologyProperty.ICON, serviceId);
            if (iconVal != null) {
                return IconType.resolve(iconVal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return IconType.Cloud;
    }

    /**
     * When no explicit label is configured, the definition's display name is used, at the cost of
     * a second service lookup.
     */
    public static String getIconLabel(String serviceId) {
        String iconLabel = getProperty(TopologyProperty.ICON_LABEL, serviceId);
        if (iconLabel == null) {
            String definitionOID = findDefinitionId(serviceId);
            iconLabel = ServiceDefinitionMgr.getDefinitionProxy(definitionOID).getDisplayName();
        }
        return iconLabel;
    }

    /**
     * Returns 0 when the property is missing or isn't an integer, so 0 means "not configured".
     */
    public static int getNodeHeight(String serviceId) {
        String val = getProperty(TopologyProperty.HEIGHT, serviceId);
        if (val != null) {
            try {
                return Integer.parseInt(val);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Same handling as getNodeHeight, applied to the width property.
     */
    public static int getNodeWidth(String serviceId) {
        String val = getProperty(TopologyProperty.WIDTH, serviceId);
        if (val != null) {
            try {
                return Integer.parseInt(val);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Resolves the edge style from a property for this definition and role, then from the
     * definition's DEFAULT entry, and finally gives SERVICE_TO_CLOUD.
     */
    public static ServiceEdgeStyle getEdgeStyle(String serviceId, String role) {
        String definitionOID = findDefinitionId(serviceId);
        String serviceType = ServiceDefinitionMgr.getDefinitionProxy(definitionOID).getId();

        // Spaces in the role become hyphens, so the role "Primary Link" yields a key containing
        // ".Primary-Link" followed by the edge-type suffix.
        String topologyProp = "ServiceDefinition." + serviceType + "." + role.replace(' ', '-') + TopologyProperty.EDGE_TYPE.getPropertyString();
        String propValue = System.getProperty(topologyProp);

        // If a role-specific value is present but doesn't resolve, the DEFAULT key is not tried;
        // the result goes straight to SERVICE_TO_CLOUD.
        if (propValue != null) {
            try {
                return IValueEnum.Resolver.resolve(ServiceEdgeStyle.class, propValue);
            } catch (Exception e) {
            }

        } else {
            // fall back to the definition-wide default edge type
            topologyProp = "ServiceDefinition." + serviceType + ".DEFAULT" + TopologyProperty.EDGE_TYPE.getPropertyString();
            propValue = System.getProperty(topologyProp);
            if (propValue != null) {
                try {
                    return IValueEnum.Resolver.resolve(ServiceEdgeStyle.class, propValue);
                } catch (Exception e) {
                }
            }
        }

        // Also returned when neither property exists or neither value resolves to a constant.
        return ServiceEdgeStyle.SERVICE_TO_CLOUD;
    }

    /**
     * A missing property gives false, because the Boolean(String) constructor is true only for
     * "true", ignoring case.
     */
    public static boolean isHideFromView(String serviceId) {
        return new Boolean(getProperty(TopologyProperty.HIDE_FROM_VIEW, serviceId));
    }

    /**
     * Parsed the same way as isHideFromView: only "true", ignoring case, enables it.
     */
    public static boolean isVLANExtensionApplicable(String serviceId) {
        return new Boolean(getProperty(TopologyProperty.VLAN_EXTENSION, serviceId));
    }

    /**
     * Loads the configured class by name and creates it with its no-argument constructor; null
     * means no provider is configured, the class doesn't implement IServiceViewProvider, or
     * creation failed.
     */
    public static IServiceViewProvider getCustomProvider(String serviceId) {
        String customProviderName = getProperty(TopologyProperty.CUSTOM_VIEW_PROVIDER, serviceId);
        if (customProviderName != null) {
            try {
                Class providerClass = OWUtility.forName(customProviderName);
                Object customImpl = providerClass.newInstance();
                // A class that loads but has the wrong type returns null without a warning; only
                // exceptions are logged.
                if (!(customImpl instanceof IServiceViewProvider)) {
                    return null;
                }

                return (IServiceViewProvider) customImpl;
            } catch (Exception e) {
                LOG.warn("Failed to resolve custom view provider " + customProviderName + " to appropriate IServiceViewProvider:", e);
                return null;
            }
        }

        return null;
    }

    /**
     * Every call first looks up the service and its definition proxy, so each property getter
     * costs a service lookup.
     */
    private static String getProperty(TopologyProperty prop, String serviceId) {
        String definitionOID = findDefinitionId(serviceId);
        String serviceType = ServiceDefinitionMgr.getDefinitionProxy(definitionOID).getId();

        // The key is "ServiceDefinition." followed by the definition proxy's id and the property's
        // suffix string, read from JVM system properties.
        String topologyProp = "ServiceDefinition." + serviceType + prop.getPropertyString();
        return System.getProperty(topologyProp);
    }

}
