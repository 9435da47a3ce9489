package com.beldavia.cptk.common.dao;

/**
 * The timezone interval [rankFrom, rankTo] of a parasite node; host nodes have a single rank.
 */
public class ParasiteRank {

	private int rankFrom;
	private int rankTo;

	public ParasiteRank(int rankFrom, int rankTo) {
		this.rankFrom = rankFrom;
		this.rankTo = rankTo;
	}

	/**
	 * Copies the two bounds, so later setter calls on either object leave the other unchanged.
	 */
	public ParasiteRank(ParasiteRank rank) {
		this(rank.getRankFrom(), rank.getRankTo());
	}

	public int getRankFrom() {
		return rankFrom;
	}

	public void setRankFrom(int rankFrom) {
		this.rankFrom = rankFrom;
	}

	public int getRankTo() {
		return rankTo;
	}

	public void setRankTo(int rankTo) {
		this.rankTo = rankTo;
	}

	/**
	 * Written as "from:to", the form the rank wizards show.
	 */
	public String toString() {
		// A rank from 2 to 5 reads "2:5"; neither constructor orders the bounds.
		return rankFrom + ":" + rankTo;
	}

}
