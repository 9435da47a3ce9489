/*
 * Re-lays out the cophylogeny from the viewer's current tree arrangement: run reads that
 * arrangement, passes it back to initCophylogeny with false, then marks the viewer dirty.
 */
package com.beldavia.cptk.common.action;

import com.beldavia.cptk.common.api.ITreeArrangement;

public class RearrangeRecalculateNodePositionsAction extends CommonAction {
    
    public RearrangeRecalculateNodePositionsAction(String text) {
        super(text);
    }
    
    @Override
    public void run() {
        if (viewer != null) {
            ITreeArrangement arrangement = viewer.getTreeArrangement();

            viewer.initCophylogeny(false, arrangement);

            viewer.setDirty(true);
        }
    }

}
