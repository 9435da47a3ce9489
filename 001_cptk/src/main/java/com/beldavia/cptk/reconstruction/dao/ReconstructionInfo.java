package com.beldavia.cptk.reconstruction.dao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The ReconstructionInfo contains the costs of all solutions of the subtree induced by the parasite-node {@link #parasiteIndex} and host-node
 * {@link #hostIndex}.
 * 
 * 
 */
public class ReconstructionInfo {

    /**
     * Index of the host-node.
     */
    private Integer hostIndex;

    /**
     * Index of the parasite-node.
     */
    private Integer parasiteIndex;

    /**
     * Costs of the solutions.
     */
    private BigDecimal costs;

    /**
     * List of all necessary ReconstructionElements.
     */
    private List<ReconstructionElement> reconstructions;

    /**
     * Constructor for an "empty" ReconstructionInfo (with host index -1 and no costs).
     * 
     * @param parasiteIndex
     *            Index of the parasite-node.
     */
    public ReconstructionInfo(Integer parasiteIndex) {
        this.parasiteIndex = parasiteIndex;
        // -1 marks that no host node has been chosen yet. costs stays null until set.
        this.hostIndex = -1;
        this.costs = null;
        this.reconstructions = new ArrayList<ReconstructionElement>();
    }

    /**
     * Constructor with specified costs.
     * 
     * @param parasiteIndex
     *            Index of the parasite-node.
     * @param hostIndex
     *            Index of the host-node.
     * @param costs
     *            Costs of the solution.
     */
    public ReconstructionInfo(Integer parasiteIndex, Integer hostIndex, BigDecimal costs) {
        this.parasiteIndex = parasiteIndex;
        this.hostIndex = hostIndex;
        this.costs = costs;
        this.reconstructions = new ArrayList<ReconstructionElement>();
    }

    /**
     * Getter for hostIndex
     * 
     * @return hostIndex
     */
    public Integer getHostIndex() {
        // Can be null after setHostIndex(null); unboxing it then throws NullPointerException.
        return hostIndex;
    }

    /**
     * Getter for parasiteIndex
     * 
     * @return parasiteIndex
     */
    public Integer getParasiteIndex() {
        return parasiteIndex;
    }

    /**
     * Setter for hostIndex
     * 
     * @param hostIndex
     */
    public void setHostIndex(Integer hostIndex) {
        this.hostIndex = hostIndex;
    }

    /**
     * Getter for costs
     * 
     * @return costs
     */
    public BigDecimal getCosts() {
        // Null for an info made with the one-argument constructor until setCosts is called.
        return costs;
    }

    /**
     * Setter for costs
     * 
     * @param costs
     */
    public void setCosts(BigDecimal costs) {
        this.costs = costs;
    }

    /**
     * Getter for reconstructions
     * 
     * @return reconstructions (List of ReconstructionElements)
     */
    public List<ReconstructionElement> getReconstructions() {
        // Returns the live list; callers add elements to it directly.
        return reconstructions;
    }

    /**
     * Setter for reconstructions
     * 
     * @param reconstructions
     *            (List of ReconstructionElements)
     */
    public void setReconstructions(List<ReconstructionElement> reconstructions) {
        // Stores the given list as is, not a copy.
        this.reconstructions = reconstructions;
    }

    @Override
    public String toString() {
		// Returns the text "null" instead of throwing, so unset infos can be printed.
		if (costs == null)
			return "null";

        // BigDecimal.toString may use exponent form, e.g. 1E+3 instead of 1000.
        return costs.toString();
    }

}
