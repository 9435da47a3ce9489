/*
 * Action that asks the viewer to zoom out; run does nothing while no viewer is set.
 */
package com.beldavia.cptk.common.action;

public class ZoomOutAction extends CommonAction {
    
    public ZoomOutAction(String text) {
        super(text);
    }
    
    @Override
    public void run() {
        if (viewer != null) {
            viewer.zoomOut();
        }
    }
}
