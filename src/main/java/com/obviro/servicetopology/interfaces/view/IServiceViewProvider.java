package com.obviro.servicetopology.interfaces.view;

import com.obviro.visualizer.interfaces.dto.VGraphView;

/**
 * Define the service view provider entry.
 */
public interface IServiceViewProvider {

	/**
	 * The filter string is passed through as given; its format is left to each provider.
	 */
	void createView(VGraphView graphView, String filter);
	
	void updateLoadedView(VGraphView graphView);
	
}
