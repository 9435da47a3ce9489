package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputHostNodeControl;

/**
 * The Class EditAddParasiteAssociationOperation associates a {@link InputParasiteNode} with the
 * host node an association was started from, as {@link EditAddHostAssociationOperation} does
 * the other way round.
 */
public class EditAddParasiteAssociationOperation extends EditAddHostAssociationOperation {

    public EditAddParasiteAssociationOperation(final InputCophylogenyViewer viewer, final InputParasiteNode node) {
        // The host is taken only if the started association began at a host control; otherwise it
        // is null and execute cancels.
        super(viewer, viewer.getPhiSource() instanceof InputHostNodeControl
                ? ((InputHostNodeControl) viewer.getPhiSource()).getNode() : null, node);
    }

}
