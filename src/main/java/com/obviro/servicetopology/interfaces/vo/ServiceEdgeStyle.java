/*
 * Gives each kind of service-topology edge a string key and a display name, and builds the drawing
 * style for that edge. The key is returned through value() for the IEdgeStyleEnum contract.
 * edgeStyle() passes the display name to VEdgeStyle.create and then sets thickness, dash pattern
 * and arrow ends on the builder. Both values are fixed per constant and never change after
 * construction.
 */
package com.obviro.servicetopology.interfaces.vo;

import com.obviro.visualizer.interfaces.builder.VEdgeStyleBuilder;
import com.obviro.visualizer.interfaces.dto.VEdgeStyle;
import com.obviro.visualizer.interfaces.vo.IEdgeStyleEnum;

public enum ServiceEdgeStyle implements IEdgeStyleEnum {
    /**
     * SERVICE_TO_TARGET has no case of its own in edgeStyle(), so it gets the default style:
     * dashed 2,2 with arrows at both ends.
     */
    SERVICE_TO_TARGET("service2Target", "Service to Target"),
    SERVICE_TO_CLOUD("service2Cloud", "Service to Cloud"),
    SERVICE_TO_INTERFACE("service2If", "Service to Interface"),
    SERVICE_TO_PRIMARY("service2Primary", "Service to Primary Link"),
    SERVICE_TO_BACKUP("service2Backup", "Service to Backup Link"),
            HOP_TO_HOP("hop2hop", "Hop to Hop");

    /**
     * Key matched by IValueEnum.Resolver when a configured edge type string is turned back into a
     * constant.
     */
    private final String value;
    /**
     * Display label handed to VEdgeStyle.create; it is not the key used for resolving.
     */
    private final String name;

    ServiceEdgeStyle(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns the key string, for example "service2Backup" for SERVICE_TO_BACKUP.
     */
    @Override
    public String value() {
        return value;
    }

    /**
     * Builds a new style object on every call, so callers can't share state through a returned
     * style.
     */
    public VEdgeStyle edgeStyle() {
        switch (this) {
            // The only solid 2-pixel style, and it draws no arrowheads at either end.
            case SERVICE_TO_CLOUD:
                return VEdgeStyle.create(name)
                        .thickness(2)
                        .arrowSourceType(VEdgeStyleBuilder.ArrowType.NONE)
                        .arrowTargetType(VEdgeStyleBuilder.ArrowType.NONE)
                        .build();
            // Thin edge with a longer 4,4 dash and an arrow at the target only, which sets it
            // apart visually from the 2,2 dashed styles.
            case SERVICE_TO_INTERFACE:
                return VEdgeStyle.create(name)
                        .thickness(1)
                        .dashed(new int[] {4,4})
                        .arrowSourceType(VEdgeStyleBuilder.ArrowType.NONE)
                        .arrowTargetType(VEdgeStyleBuilder.ArrowType.ARROW)
                        .build();
            // Solid, thin and directed; it differs from SERVICE_TO_BACKUP only by having no dash.
            case SERVICE_TO_PRIMARY:
                return VEdgeStyle.create(name)
                        .thickness(1)
                        .arrowSourceType(VEdgeStyleBuilder.ArrowType.NONE)
                        .arrowTargetType(VEdgeStyleBuilder.ArrowType.ARROW)
                        .build();
            case SERVICE_TO_BACKUP:
                return VEdgeStyle.create(name)
                        .thickness(1)
                        .dashed(new int[] {2,2})
                        .arrowSourceType(VEdgeStyleBuilder.ArrowType.NONE)
                        .arrowTargetType(VEdgeStyleBuilder.ArrowType.ARROW)
                        .build();

            // Same dash as the backup link, but with no arrowheads, so the edge carries no
            // direction.
            case HOP_TO_HOP:
                return VEdgeStyle.create(name)
                        .thickness(1)
                        .dashed(new int[] {2,2})
                        .arrowSourceType(VEdgeStyleBuilder.ArrowType.NONE)
                        .arrowTargetType(VEdgeStyleBuilder.ArrowType.NONE)
                        .build();
            // Reached by SERVICE_TO_TARGET and by any constant added later without a case of its
            // own.
            default:
                return VEdgeStyle.create(name)
                        .thickness(1)
                        .dashed(new int[] {2,2})
                        .arrowSourceType(VEdgeStyleBuilder.ArrowType.ARROW)
                        .arrowTargetType(VEdgeStyleBuilder.ArrowType.ARROW)
                        .build();
        }

    }
}
