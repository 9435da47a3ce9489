package com.beldavia.cptk.common.api;

import org.eclipse.swt.graphics.Point;

/**
 * In both lookups the tree index is 0 for the host tree and 1 for the parasite tree.
 */
public interface ITreeArrangement {
    
    /**
     * @param tree
     *            0 for host tree, 1 for parasite tree
     * @return the root position on the corresponding tree as Point
     */
    Point getTreeRootPosition(int tree);
    
    /**
     * @param tree
     *            0 for host tree, 1 for parasite tree
     * @return returns true, if tree must be flipped horizontally
     */
    boolean isTreeFlipped(int tree);
    
    public int getArrangementFlag();
    
    public int getPositionFlag();
    
}
