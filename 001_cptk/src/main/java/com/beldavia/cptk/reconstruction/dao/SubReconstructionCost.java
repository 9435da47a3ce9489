/*
 * Mutable pair of a cost, null until set, and host node numbers.
 */
package com.beldavia.cptk.reconstruction.dao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SubReconstructionCost {

    public BigDecimal costs = null;
    public List<Integer> hostNodes = new ArrayList<Integer>();

}
