package com.beldavia.cptk.common.action;

/**
 * Flips the selected tree vertically; does nothing without a viewer.
 */
public class RearrangeFlipVerticalAction extends CommonAction {
    
    public RearrangeFlipVerticalAction(String text) {
        super(text);
    }
    
    @Override
    public void run() {
        // Null until a viewer selection arrives; afterwards the flip acts on the last selected
        // viewer.
        if (viewer != null) {
            viewer.flipVertical();
        }
    }
}
