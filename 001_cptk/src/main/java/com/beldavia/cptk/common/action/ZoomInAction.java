/*
 * Action that asks the viewer to zoom in; run does nothing while no viewer is set.
 */
package com.beldavia.cptk.common.action;

public class ZoomInAction extends CommonAction {
    
    public ZoomInAction(String text) {
        super(text);
    }
    
    @Override
    public void run() {
        if (viewer != null) {
            viewer.zoomIn();
        }
    }
}
