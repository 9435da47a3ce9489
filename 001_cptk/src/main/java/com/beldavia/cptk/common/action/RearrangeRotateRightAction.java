/*
 * Action whose run asks the viewer to rotate right; when no viewer is set, running it does
 * nothing.
 */
package com.beldavia.cptk.common.action;

public class RearrangeRotateRightAction extends CommonAction {
    
    public RearrangeRotateRightAction(String text) {
        super(text);
    }
    
    @Override
    public void run() {
        if (viewer != null) {
            viewer.rotateRight();
        }
    }
}
