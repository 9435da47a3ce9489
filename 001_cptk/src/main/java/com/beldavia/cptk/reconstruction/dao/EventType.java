/*
 * Counts of the four event kinds (cospeciation, sorting, duplication, host switch), kept in a map
 * keyed by their upper-case names. The typed getters and setters, setEvent and getEventSum all
 * work on that one map, so equality and hashing depend only on its entries. add and copy build new
 * objects and leave the operands unchanged.
 */
package com.beldavia.cptk.reconstruction.dao;

import com.beldavia.cptk.common.constants.EventConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * EventType holds the number of events of each event type.
 * 
 * 
 */
public class EventType {

	/**
	 * The four getters read fixed keys and unbox the values, so a map given to setEvents must hold
	 * all four keys.
	 */
	private Map<String, Integer> events;

	public EventType(int cospeciations, int sortings, int duplications, int hostswitches) { 
		events = new HashMap<String, Integer>();
		events.put("COSPECIATION", cospeciations);
		events.put("SORTING", sortings);
		events.put("DUPLICATION", duplications);
		events.put("HOSTSWITCH", hostswitches);
	}

	/**
	 * Copies the counts into a fresh map, so changing the copy does not touch the source.
	 */
	public EventType(EventType eventType) {
		events = new HashMap<String, Integer>();
		events.put("COSPECIATION", new Integer(eventType.getCospeciations()));
		events.put("SORTING", new Integer(eventType.getSortings()));
		events.put("DUPLICATION", new Integer(eventType.getDuplications()));
		events.put("HOSTSWITCH", new Integer(eventType
				.getHostswitches()));
	}

	public int getCospeciations() {
		return events.get("COSPECIATION").intValue();
	}

	public void setCospeciations(int cospeciations) {
		events.put("COSPECIATION", cospeciations);
	}

	public int getSortings() {
		return events.get("SORTING").intValue();
	}

	public void setSortings(int sortings) {
		events.put("SORTING", sortings);
	}

	public int getDuplications() {
		return events.get("DUPLICATION").intValue();
	}

	public void setDuplications(int duplications) {
		events.put("DUPLICATION", duplications);
	}

	public int getHostswitches() {
		return events.get("HOSTSWITCH").intValue();
	}

	public void setHostswitches(int hostswitches) {
		events.put("HOSTSWITCH", hostswitches);
	}

	public Map<String, Integer> getEvents() {
		return events;
	}

	public void setEvents(Map<String, Integer> events) {
		this.events = events;
	}

	/**
	 * Keys that EventConstants.getEvents() does not list are ignored without notice.
	 */
	public void setEvent(String key, Integer value) {
		if (EventConstants.getEvents().contains(key)) {
			events.put(key, value);
		}
	}

	/**
	 * Sums every value in the map; for (2 1 0 3) the result is 6.
	 */
	public int getEventSum() {
		int sum = 0;
		for (Integer event : events.values()) {
			sum += event.intValue();
		}
		return sum;
	}

	/**
	 * Adds the two objects field by field: (1 0 2 0) plus (0 1 1 3) gives (1 1 3 3).
	 */
	public EventType add(EventType events) {
		return new EventType((this.getCospeciations() + events.getCospeciations()),
				(this.getSortings() + events.getSortings()),
				(this.getDuplications() + events.getDuplications()),
				(this.getHostswitches() + events.getHostswitches()));
	}

	public EventType copy() {
		return new EventType(this);
	}

	/* Generated methods */

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((events == null) ? 0 : events.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof EventType))
			return false;
		EventType other = (EventType) obj;
		if (events == null) {
			if (other.events != null)
				return false;
		} else if (!events.equals(other.events))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints the counts in the order cospeciations, sortings, duplications, host switches,
		// e.g. "(1 0 2 3)".
		return new StringBuilder().append("(").append(this.getCospeciations())
				.append(" ").append(this.getSortings()).append(" ")
				.append(this.getDuplications()).append(" ").append(
						this.getHostswitches()).append(")").toString();
	}
}
