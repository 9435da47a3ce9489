/*
 * Keeps the costs of the four reconstruction events in a map keyed COSPECIATION, SORTING,
 * DUPLICATION and HOSTSWITCH. Typed getters and setters, the double array form and toString all
 * read those four keys, while the pass-through methods at the end expose the map itself. The
 * no-argument constructor leaves the map empty, so every getter returns null until the keys are
 * set.
 */
package com.beldavia.cptk.common.dao;

import com.beldavia.cptk.common.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Equality and hash code are based on the map's contents, and BigDecimal equality depends on
 * scale. So costs of 1.0 and 1.00 make two instances unequal.
 */
public class ReconstructionCosts {

	/**
	 * Not final, because setCosts swaps in the caller's map, which may lack some of the four keys.
	 */
	private Map<String, BigDecimal> costs = new HashMap<String, BigDecimal>();

	public ReconstructionCosts(final BigDecimal cospeciationCosts,
			final BigDecimal sortingCosts, final BigDecimal duplicationCosts,
			final BigDecimal hostswitchCosts) {
		costs.put("COSPECIATION", cospeciationCosts);
		costs.put("SORTING", sortingCosts);
		costs.put("DUPLICATION", duplicationCosts);
		costs.put("HOSTSWITCH", hostswitchCosts);
	}

	/**
	 * Index order is 0 cospeciation, 1 sorting, 2 duplication, 3 hostswitch. The array needs at
	 * least four entries, and any further entries are ignored. valueOf goes through
	 * Double.toString, so 0.1 is stored as 0.1 and not as its binary expansion.
	 */
	public ReconstructionCosts(final double[] costs) {
		this(BigDecimal.valueOf(costs[0]), BigDecimal.valueOf(costs[1]), BigDecimal.valueOf(costs[2]), BigDecimal.valueOf(costs[3]));
	}

	/**
	 * Each of the four values passes through BigDecimalUtil.copy. Only the four named keys are
	 * carried over, so any other keys added with put are dropped.
	 */
	public ReconstructionCosts(final ReconstructionCosts costs) {
		this.costs.put("COSPECIATION", BigDecimalUtil.copy(costs.getCospeciationCosts()));
		this.costs.put("SORTING", BigDecimalUtil.copy(costs.getSortingCosts()));
		this.costs.put("DUPLICATION", BigDecimalUtil.copy(costs.getDuplicationCosts()));
		this.costs.put("HOSTSWITCH", BigDecimalUtil.copy(costs.getHostswitchCosts()));
	}

	/**
	 * Only the four named keys are read from the given map; any others are ignored.
	 */
	public ReconstructionCosts(final Map<String, BigDecimal> costs) {
		this.costs.put("COSPECIATION", BigDecimalUtil.copy(costs.get("COSPECIATION")));
		this.costs.put("SORTING", BigDecimalUtil.copy(costs.get("SORTING")));
		this.costs.put("DUPLICATION", BigDecimalUtil.copy(costs.get("DUPLICATION")));
		this.costs.put("HOSTSWITCH", BigDecimalUtil.copy(costs.get("HOSTSWITCH")));
	}

	public ReconstructionCosts() {
	}

	public BigDecimal getCospeciationCosts() {
		return costs.get("COSPECIATION");
	}

	public void setCospeciationCosts(final BigDecimal cospeciationCosts) {
		costs.put("COSPECIATION", cospeciationCosts);
	}

	public BigDecimal getSortingCosts() {
		return costs.get("SORTING");
	}

	public void setSortingCosts(final BigDecimal sortingCosts) {
		costs.put("SORTING", sortingCosts);
	}

	public BigDecimal getDuplicationCosts() {
		return costs.get("DUPLICATION");
	}

	public void setDuplicationCosts(final BigDecimal duplicationCosts) {
		costs.put("DUPLICATION", duplicationCosts);
	}

	public BigDecimal getHostswitchCosts() {
		return costs.get("HOSTSWITCH");
	}

	public void setHostswitchCosts(final BigDecimal hostswitchCosts) {
		costs.put("HOSTSWITCH", hostswitchCosts);
	}

	public Map<String, BigDecimal> getCosts() {
		return costs;
	}

	/**
	 * Replaces the whole map with the caller's map rather than copying it, so later changes on
	 * either side show in both.
	 */
	public void setCosts(final Map<String, BigDecimal> events) {
		this.costs = events;
	}

	/**
	 * The result follows the same index order as the array constructor. It throws a
	 * NullPointerException if any of the four keys is absent, for example after the no-argument
	 * constructor.
	 */
	public double[] getDoubleCosts() {
		double[] result = new double[4];
		result[0] = getCospeciationCosts().doubleValue();
		result[1] = getSortingCosts().doubleValue();
		result[2] = getDuplicationCosts().doubleValue();
		result[3] = getHostswitchCosts().doubleValue();
		return result;
	}

	/**
	 * Goes through the copy constructor, so only the four named keys survive.
	 */
	public ReconstructionCosts copy() {
		return new ReconstructionCosts(this);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((costs == null) ? 0 : costs.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ReconstructionCosts))
			return false;
		ReconstructionCosts other = (ReconstructionCosts) obj;
		if (costs == null) {
			if (other.costs != null)
				return false;
		} else if (!costs.equals(other.costs))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints the four values in array order separated by spaces. Costs 0, 1, 2 and 1 give "(0
		// 1 2 1)", and a missing key prints as null.
		return new StringBuilder()
			.append("(")
				.append(getCospeciationCosts())
				.append(" ")
				.append(getSortingCosts())
				.append(" ")
				.append(getDuplicationCosts())
				.append(" ")
				.append(getHostswitchCosts())
			.append(")")
			.toString();
	}
	
	/*
	 * methods that operate directly on the HashMap
	 */

	public Collection<BigDecimal> values() {
		// Returns the live view, so removing from it removes from this object.
		return costs.values();
	}

	public BigDecimal get(Object key) {
		return costs.get(key);
	}

	/**
	 * Accepts any key, and extra keys change equals and hashCode but not getDoubleCosts or
	 * toString.
	 */
	public BigDecimal put(String key, BigDecimal value) {
		return costs.put(key, value);
	}

	public Set<Map.Entry<String, BigDecimal>> entrySet() {
		return costs.entrySet();
	}
	
}
