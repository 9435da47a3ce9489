/*
 * Action whose run asks the viewer to rotate left; when no viewer is set, running it does nothing.
 */
package com.beldavia.cptk.common.action;

public class RearrangeRotateLeftAction extends CommonAction {
    
    public RearrangeRotateLeftAction(String text) {
        super(text);
    }
    
    @Override
    public void run() {
        if (viewer != null) {
            viewer.rotateLeft();
        }
    }
}
