package com.beldavia.cptk.input.viewer;

/**
 * Association between a host node and a parasite node.
 */
public class InputHostParasiteNodeControlAssociation {
	
	/** Host */
	private InputHostNodeControl host;
	
	/** Parasite */
	private InputParasiteNodeControl parasite;
	
	/**
	 * Creates a host parasite association.
	 * 
	 * @param host
	 * @param parasite
	 */
	public InputHostParasiteNodeControlAssociation(final InputHostNodeControl host, final InputParasiteNodeControl parasite) {
		this.host = host;
		this.parasite = parasite;
	}
	
	/**
	 * Sets the host parasite association by setting new host and parasite 
	 * node control objects. Returns the old host parasite association as
	 * a new object.
	 * 
	 * @param host
	 * @param parasite
	 * @return old host parasite association
	 */
	public InputHostParasiteNodeControlAssociation setHostParasiteAssociation(final InputHostNodeControl host, final InputParasiteNodeControl parasite) {
		InputHostParasiteNodeControlAssociation oldHostParasiteAssociation = new InputHostParasiteNodeControlAssociation(this.host, this.parasite);
		this.host = host;
		this.parasite = parasite;
		return oldHostParasiteAssociation;
	}
	
	/**
	 * Returns a string representation based 
	 * on host and parasite.
	 * 
	 * @return string representation
	 */
	@Override
	public String toString() {
		// Both host and parasite must be set here; a null side throws NullPointerException, while
		// equals and hashCode accept nulls.
		return host.toString() + ":" + parasite.toString();
	}

	/**
	 * @return host
	 */
	public InputHostNodeControl getHost() {
		return host;
	}

	/**
	 * @param host
	 */
	public void setHost(final InputHostNodeControl host) {
		this.host = host;
	}

	/**
	 * @return parasite
	 */
	public InputParasiteNodeControl getParasite() {
		return parasite;
	}

	/**
	 * @param parasite
	 */
	public void setParasite(final InputParasiteNodeControl parasite) {
		this.parasite = parasite;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hash of host, then parasite, with a null side counting as 0. Both fields are mutable, so
		// changing either one while the object sits in a hash-based collection makes it unfindable
		// there.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((host == null) ? 0 : host.hashCode());
		result = prime * result + ((parasite == null) ? 0 : parasite.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Equality by host and parasite lets the viewer's associations.contains recognise a
		// pairing that is built fresh during a drag.
		if (!(obj instanceof InputHostParasiteNodeControlAssociation))
			return false;
		InputHostParasiteNodeControlAssociation other = (InputHostParasiteNodeControlAssociation) obj;
		// Null-safe comparison: two null hosts (or parasites) count as equal.
		if (host == null) {
			if (other.host != null)
				return false;
		} else if (!host.equals(other.host))
			return false;
		if (parasite == null) {
			if (other.parasite != null)
				return false;
		} else if (!parasite.equals(other.parasite))
			return false;
		return true;
	}
}
