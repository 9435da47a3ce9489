package com.beldavia.cptk.reconstruction.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * ChildMappings links a {@link ReconstructionElement} to the {@link ReconstructionInfo}s of its children.
 * 
 * 
 */
public class ReconstructionChildMapping {

    /**
     * Index of the child.
     */
    private int childMapping;

    /**
     * Takeoff-Nodes which are linked to the child.
     */
    private List<Integer> childTakeof;

    /**
     * Landing-Nodes which are linked to the child.
     */
    private List<Integer> childLanding;

    /**
     * "hostswitch==true" means the child is linked to the parent via a hostswitch.
     * 
     */
    private boolean hostswitch;

    /**
     * Constructor for a default-ChildMapping with index and hostswitch set to -1 and false,
     * takeoff- and landingnodes to the empty list.
     */
    public ReconstructionChildMapping() {
        // -1 marks that no child index has been assigned yet.
        this.childMapping = -1;
        // Fresh empty lists, so the getters never return null for a default mapping.
        this.childTakeof = new ArrayList<Integer>();
        this.childLanding = new ArrayList<Integer>();
        this.hostswitch = false;
    }

    /**
     * Constructor for a ChildMapping with index, takeoff- and landingnodes and hostswitch flag.
     * 
     * @param childMapping
     * @param childTakeof
     * @param childLanding
     * @param hostswitch
     */
    public ReconstructionChildMapping(int childMapping, List<Integer> childTakeof, List<Integer> childLanding, boolean hostswitch) {
        // The lists are stored as given, not copied: later changes by the caller show up in this
        // mapping.
        this.childMapping = childMapping;
        this.childTakeof = childTakeof;
        this.childLanding = childLanding;
        this.hostswitch = hostswitch;
    }

    /**
     * Getter for childMapping
     * 
     * @return childMapping
     */
    public int getChildMapping() {
        return childMapping;
    }

    /**
     * Setter for childMapping
     * 
     * @param childMapping
     */
    public void setChildMapping(int childMapping) {
        this.childMapping = childMapping;
    }

    /**
     * Getter for childTakeof
     * 
     * @return childTakeof
     */
    public List<Integer> getChildTakeof() {
        // Returns the live list; adding to it changes this mapping.
        return childTakeof;
    }

    /**
     * Setter for childTakeof
     * 
     * @param childTakeof
     */
    public void setChildTakeof(List<Integer> childTakeof) {
        // Replaces the list reference; a null here reaches every later caller of the getter.
        this.childTakeof = childTakeof;
    }

    /**
     * Getter for childLanding
     * 
     * @return childLanding
     */
    public List<Integer> getChildLanding() {
        // Returns the live list; adding to it changes this mapping.
        return childLanding;
    }

    /**
     * Setter for childLanding
     * 
     * @param childLanding
     */
    public void setChildLanding(List<Integer> childLanding) {
        this.childLanding = childLanding;
    }

    /**
     * Method that return true if the child is mapped via a hostswitch.
     * 
     * @return true if the child is mapped via a hostswitch.
     */
    public boolean isHostswitch() {
        return hostswitch;
    }

    /**
     * Setter for hostswitch.
     * 
     * @param hostswitch
     */
    public void setHostswitch(boolean hostswitch) {
        this.hostswitch = hostswitch;
    }

}
