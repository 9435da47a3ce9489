package com.beldavia.cptk.output.dao;

import com.beldavia.cptk.common.api.INode;
import com.beldavia.cptk.common.dao.PositionNode;

import java.util.List;

/**
 * A node of a reconstruction shown in the output viewer.
 */
public abstract class OutputNode extends PositionNode {

    /**
     * Copies label, level, number and descendant count only; OutputCophylogeny links parent and
     * children.
     */
    public OutputNode(final INode node) {
        setLabel(node.getLabel());
        setLevel(node.getLevel());
        setNumber(node.getNumber());
        // The descendant count is taken from the source. OutputCophylogeny copies every child, so
        // the count still holds for the copy.
        setChildrenCount(node.getChildrenCount());
    }

    public void setParent(final OutputNode parent) {
        super.setParent(parent);
    }

    @Override
    public OutputNode getParent() {
        return (OutputNode) super.getParent();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<? extends OutputNode> getChildren() {
        return (List<? extends OutputNode>) super.getChildren();
    }

}
