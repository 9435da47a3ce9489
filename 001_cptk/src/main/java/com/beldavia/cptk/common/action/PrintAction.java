package com.beldavia.cptk.common.action;

/**
 * Prints the visible part of the viewer; does nothing without a viewer.
 */
public class PrintAction extends CommonAction {
    
    public PrintAction(String text) {
        super(text);
    }
    
    @Override
    public void run() {
        // viewer stays null until a viewer selection reaches this action.
        if (viewer != null) {
            viewer.printContent();
        }
    }
}
