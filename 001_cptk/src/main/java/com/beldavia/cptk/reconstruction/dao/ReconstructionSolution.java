package com.beldavia.cptk.reconstruction.dao;

import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.common.util.BigDecimalUtil;

import java.math.BigDecimal;

/**
 * A ReconstructionSolution is a final solution containing all necessary information and cophylogeny.
 * 
 * 
 */
public class ReconstructionSolution {
    /**
     * The number of the rootmapping in the root reconstruction info.
     */
    private Integer rootMapping;
    /**
     * The total costs including quality.
     */
    private BigDecimal totalCosts;
    /**
     * All 4 tangle costs in one object.
     */
    private ReconstructionCosts costs;
    /**
     * Quality of this solution. Summed TangleCosts with rootMapping included.
     */
    private BigDecimal quality;
    /**
     * All 4 event types in one object.
     */
    private EventType events;

	/**
     * Constructor for a ReconstructionSolution.
     * 
     * @param rootMapping
     *            The number of the rootmapping in the root reconstruction info.
     * @param totalCosts
     *            The total costs including quality.
     * @param costs
     *            All 4 tangle costs in one object .
     * @param quality
     *            Quality of this solution. Summed TangleCosts with rootMapping included.
     * @param events
     *            All 4 event types in one object.
     */
	public ReconstructionSolution(int rootMapping, BigDecimal totalCosts, ReconstructionCosts costs, BigDecimal quality, EventType events) {
		// costs and events must not be null, or copy() throws NullPointerException.
		this.rootMapping = new Integer(rootMapping);
		this.totalCosts = BigDecimalUtil.copy(totalCosts);
		this.costs = costs.copy();
		this.quality = BigDecimalUtil.copy(quality);
		// EventType.copy builds a new map, so later changes to the caller's counts do not reach
		// this solution.
		this.events = events.copy();
	}

	/**
     * Getter for rootMapping
     * 
     * @return rootMapping
     */
	public Integer getRootMapping() {
		// Index of the chosen mapping in the root reconstruction info, not a node number.
		return rootMapping;
	}

	/**
     * Setter for rootMapping
     * 
     * @param rootMapping
     */
	public void setRootMapping(Integer rootMapping) {
		this.rootMapping = rootMapping;
	}

	/**
     * Getter for totalCosts
     * 
     * @return totalCosts
     */
	public BigDecimal getTotalCosts() {
		return totalCosts;
	}

	/**
     * Setter for totalCosts
     * 
     * @param totalCosts
     */
	public void setTotalCosts(BigDecimal totalCosts) {
		// Setters store the given objects as is, unlike the constructor, which copies costs and
		// events.
		this.totalCosts = totalCosts;
	}

	/**
     * Getter for costs
     * 
     * @return costs
     */
	public ReconstructionCosts getCosts() {
		return costs;	
	}
	
    /**
     * Getter for costs in double type.
     * 
     * @return double[]
     */
    public double[] getDoubleCosts() {
        // Order is cospeciation, sorting, duplication, hostswitch; callers index the array by this
        // order.
        double[] result = new double[4];
        // doubleValue rounds: a value with 32 decimal places keeps only about 16 significant
        // digits.
        result[0] = this.getCosts().getCospeciationCosts().doubleValue();
        result[1] = this.getCosts().getSortingCosts().doubleValue();
        result[2] = this.getCosts().getDuplicationCosts().doubleValue();
        result[3] = this.getCosts().getHostswitchCosts().doubleValue();
        return result;
    }

	/**
     * Setter for costs
     * 
     * @param costs
     */
	public void setCosts(ReconstructionCosts costs) {
		this.costs = costs;
	}

	/**
     * Getter for quality
     * 
     * @return quality
     */
	public BigDecimal getQuality() {
		return quality;
	}

	/**
     * Setter for quality
     * 
     * @param quality
     */
	public void setQuality(BigDecimal quality) {
		this.quality = quality;
	}

	/**
     * Getter for events
     * 
     * @return events
     */
	public EventType getEvents() {
		return events;
	}

	/**
     * Setter for events
     * 
     * @param events
     */
	public void setEvents(EventType events) {
		this.events = events;
	}

	/* Generated methods */

	@Override
	public String toString() {
		// Shows quality in plain notation without an exponent. Throws NullPointerException if
		// quality is null.
		return quality.toPlainString();
	}

	/**
	 * Uses only events and rootMapping, matching equals. totalCosts, costs and quality do not
	 * affect the hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((events == null) ? 0 : events.hashCode());
		result = prime * result
				+ ((rootMapping == null) ? 0 : rootMapping.hashCode());
		return result;
	}

	/**
	 * Two solutions with the same root mapping and event counts are equal even if their costs
	 * differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals a ReconstructionSolution.
		if (getClass() != obj.getClass())
			return false;
		ReconstructionSolution other = (ReconstructionSolution) obj;
		if (events == null) {
			if (other.events != null)
				return false;
		} else if (!events.equals(other.events))
			return false;
		if (rootMapping == null) {
			if (other.rootMapping != null)
				return false;
		} else if (!rootMapping.equals(other.rootMapping))
			return false;
		return true;
	}

}
