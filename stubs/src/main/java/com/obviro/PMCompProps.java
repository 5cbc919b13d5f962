/* Stand-in for the performance module's component class: its presence on the classpath marks that module installed. */
package com.obviro;

public class PMCompProps {
}
