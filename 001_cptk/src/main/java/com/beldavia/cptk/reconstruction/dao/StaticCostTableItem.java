/*
 * Holds one cell of the static cost table: a cost, the number of sortings it contains, whether it
 * needs a host switch, matching lists of takeoff and landing node numbers, and a validity flag.
 * Items that cannot be used carry valid false; StaticCostTable.update recomputes the cost only for
 * items whose cost is non-null and whose valid flag is set.
 */
package com.beldavia.cptk.reconstruction.dao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StaticCostTableItem {

    private BigDecimal cost;
    private int sortings;
    private boolean hostswitch;

    // numbers of the host nodes where a host switch takes off and lands
    private List<Integer> takeof;
    private List<Integer> landing;
    private boolean valid;

    /**
     * Keeps the caller's lists themselves, so later changes to them show through the getters;
     * index k of takeof pairs with index k of landing.
     */
    public StaticCostTableItem(List<Integer> takeof, List<Integer> landing, BigDecimal cost, int sortings, boolean hostswitch,
            boolean valid) {
        this.cost = cost;
        this.takeof = takeof;
        this.landing = landing;
        this.sortings = sortings;
        this.hostswitch = hostswitch;
        this.valid = valid;
    }

    /**
     * Wraps the single takeoff and landing node numbers in new one-element lists, so index 0 reads
     * them back.
     */
    public StaticCostTableItem(int takeof, int landing, BigDecimal cost, int sortings, boolean hostswitch, boolean valid) {

        this.cost = cost;
        this.takeof = new ArrayList<Integer>();
        this.takeof.add(takeof);
        this.landing = new ArrayList<Integer>();
        this.landing.add(landing);
        this.sortings = sortings;
        this.hostswitch = hostswitch;
        this.valid = valid;
    }


    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public int getSortings() {
        return sortings;
    }

    public void setSortings(int sortings) {
        this.sortings = sortings;
    }

    public boolean isHostswitch() {
        return hostswitch;
    }

    public void setHostswitch(boolean hostswitch) {
        this.hostswitch = hostswitch;
    }

    /**
     * Unboxes the entry; an index past the list end throws IndexOutOfBoundsException.
     */
    public int getTakeof(int index) {
        return takeof.get(index);
    }
    public List<Integer> getTakeof() {
        return takeof;
    }

    public void setTakeof(List<Integer> takeoff) {
        this.takeof = takeoff;
    }

    public int getLanding(int index) {
        return landing.get(index);
    }
    public List<Integer> getLanding() {
        return landing;
    }

    public void setLanding(List<Integer> landing) {
        this.landing = landing;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
