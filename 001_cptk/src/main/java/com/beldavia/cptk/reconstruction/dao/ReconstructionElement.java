package com.beldavia.cptk.reconstruction.dao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * ReconstructionElements are used in {@link ReconstructionInfo} (one ReconstructionElement per parasite-host-mapping).
 * 
 * 
 */
public class ReconstructionElement {

    /**
     * Index of the parasite-node.
     */
    private int parasiteIndex;

    /**
     * Index of the host-node.
     */
    private int hostIndex;

    /**
     * The costs that are induced by the event in this ReconstructionElement.
     */
    private BigDecimal costs;

    /**
     * The event in this ReconstructionElement.
     */
    private EventType directEvents;

    /**
     * A list of the derived events from the children of this event.
     */
    private List<EventType> derivedEvents;

    /**
     * List of necessary ReconstructionChildMappings
     */
    private ReconstructionChildMapping[] childMappings;

    /**
     * List of necessary ReconstructionInfo for the children.
     */
    private ReconstructionInfo[] childReconstructionInfos;

    /**
     * Constructor for ReconstructionElement.
     * 
     * @param parasiteIndex
     *            Index of the parasite-node
     * @param hostIndex
     *            Index of the host-node
     * @param children
     *            Number of child-nodes
     */
    public ReconstructionElement(int parasiteIndex, int hostIndex, int children) {
        // A new element has null costs, zero direct events and no derived events.
        this.parasiteIndex = parasiteIndex;
        this.hostIndex = hostIndex;
        this.costs = null;
        this.directEvents = new EventType(0, 0, 0, 0);
        this.derivedEvents = new ArrayList<EventType>();
        // With children 0 or negative both arrays stay null, and the loop below does not run.
        if (children > 0) {
            this.childMappings = new ReconstructionChildMapping[children];
            this.childReconstructionInfos = new ReconstructionInfo[children];
        }
        // fill arrays
        for (int i = 0; i < children; i++) {
            // Every child slot gets a default mapping (-1, empty lists, false).
            // childReconstructionInfos entries stay null until set.
            this.childMappings[i] = new ReconstructionChildMapping();
        }
    }

    /**
     * Getter for parasiteIndex
     * 
     * @return parasiteIndex
     */
    public int getParasiteIndex() {
        return parasiteIndex;
    }

    /**
     * Setter for parasiteIndex
     * 
     * @param parasiteIndex
     */
    public void setParasiteIndex(int parasiteIndex) {
        this.parasiteIndex = parasiteIndex;
    }

    /**
     * Getter for hostIndex
     * 
     * @return hostIndex
     */
    public int getHostIndex() {
        return hostIndex;
    }

    /**
     * Setter for hostIndex
     * 
     * @param hostIndex
     */
    public void setHostIndex(int hostIndex) {
        this.hostIndex = hostIndex;
    }

    /**
     * Getter for costs
     * 
     * @return costs
     */
    public BigDecimal getCosts() {
        // Null until setCosts has been called.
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
     * Getter for directEvents
     * 
     * @return directEvents
     */
    public EventType getDirectEvents() {
        return directEvents;
    }

    /**
     * Setter for directEvents
     * 
     * @param directEvents
     */
    public void setDirectEvents(EventType directEvents) {
        this.directEvents = directEvents;
    }

    /**
     * Getter for derivedEvents
     * 
     * @return derivedEvents
     */
    public List<EventType> getDerivedEvents() {
        // Returns the live list; adding to it changes this element.
        return derivedEvents;
    }

    /**
     * Setter for derivedEvents
     * 
     * @param derivedEvents
     */
    public void setDerivedEvents(List<EventType> derivedEvents) {
        this.derivedEvents = derivedEvents;
    }

    /**
     * Getter for childMappings
     * 
     * @return childMappings
     */
    public ReconstructionChildMapping[] getChildMappings() {
        // Null when the element was built with no children. Otherwise the live array is returned.
        return childMappings;
    }

    /**
     * Setter for childMappings
     * 
     * @param childMappings
     */
    public void setChildMappings(ReconstructionChildMapping[] childMappings) {
        this.childMappings = childMappings;
    }

    /**
     * Getter for childReconstructionInfos
     * 
     * @return childReconstructionInfos
     */
    public ReconstructionInfo[] getChildReconstructionInfos() {
        // Null when the element was built with no children. Otherwise the live array is returned,
        // with null entries until filled.
        return childReconstructionInfos;
    }

    /**
     * Setter for childReconstructionInfos
     * 
     * @param childReconstructionInfos
     */
    public void setChildReconstructions(ReconstructionInfo[] childReconstructionInfos) {
        // Stores the given array as is; its length need not match the number of child mappings.
        this.childReconstructionInfos = childReconstructionInfos;
    }

    /* Generated methods */

    @Override
    public String toString() {
        // Shows only the derived events, e.g. "[(1 0 0 0), (0 1 0 2)]". Costs and indices are not
        // included.
        return derivedEvents.toString();
    }

}
