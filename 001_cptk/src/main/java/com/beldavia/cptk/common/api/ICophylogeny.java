package com.beldavia.cptk.common.api;

/**
 * Pairs the host tree and the parasite tree through their root nodes.
 */
public interface ICophylogeny {
    
    /**
     * @return returns the host trees root node
     */
    public IHostNode getHostRoot();
    
    /**
     * @return returns the parasite trees root node
     */
    public IParasiteNode getParasiteRoot();
    
}
