/*
 * Sets the viewer's zoom back to 1.0. Redrawing is switched off during the change and switched
 * back on afterwards.
 */
package com.beldavia.cptk.common.action;

public class ZoomResetAction extends CommonAction {
    
    public ZoomResetAction(String text) {
        super(text);
    }
    
    @Override
    public void run() {
        if (viewer != null) {
            viewer.setRedraw(false);
            viewer.zoom(1.0);
            viewer.setRedraw(true);
        }
    }
}
