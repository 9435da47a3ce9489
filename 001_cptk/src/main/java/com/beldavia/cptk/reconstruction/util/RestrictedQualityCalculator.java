package com.beldavia.cptk.reconstruction.util;

import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.reconstruction.dao.EventType;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariables;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Function for evaluation the quality of a cost vector subject to given inequality restrictions
 * 
 */
public class RestrictedQualityCalculator implements RealFunctionOfSeveralVariables{

	private List<EventType> knownEvents;
	private EventType events;

	/**
	 * Constructor
	 * 
	 * @param events chosen reconciliation
	 * @param knownEvents set of known reconciliations of the tanglegram
	 */
	public RestrictedQualityCalculator(EventType events, Set<EventType> knownEvents){
		this.events = events;
		this.knownEvents = new ArrayList<EventType>();
		this.knownEvents.addAll(knownEvents);
		// The chosen reconciliation is removed from the list. Compared with itself it would have
		// equal cost, fail the strict check in eval and reject every vector. Removal relies on
		// EventType equality.
		this.knownEvents.remove(events);
	}


	/* (non-Javadoc)
	 * @see de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariables#eval(double[])
	 */
	public double eval(double[] costVector) {

		if(!CostCalculator.isValidCostVector(costVector)){
			// The maximum double acts as a penalty value, so the minimiser moves away from invalid
			// or restricted vectors.
			return Double.MAX_VALUE;
		}

		// scale cost vector
		double sum = costVector[0] + costVector[1] + costVector[2] + costVector[3];
		// The vector is divided in place, so the caller's array holds the normalised values
		// afterwards. For example, (2,2,4,4) becomes (1/6,1/6,1/3,1/3).
		costVector[0] /= sum;
		costVector[1] /= sum;
		costVector[2] /= sum;
		costVector[3] /= sum;

		// check restrictions
		double costs = costVector[0] * events.getCospeciations()
		+ costVector[1] * events.getSortings()
		+ costVector[2] * events.getDuplications()
		+ costVector[3] * events.getHostswitches();

		double restrictionCosts;
		for(EventType restrictionEvents : knownEvents){
			restrictionCosts = costVector[0] * restrictionEvents.getCospeciations()
			+ costVector[1] * restrictionEvents.getSortings()
			+ costVector[2] * restrictionEvents.getDuplications()
			+ costVector[3] * restrictionEvents.getHostswitches();

			// The chosen reconciliation must be strictly cheaper than every other known one. A tie
			// counts as a violation.
			if(restrictionCosts <= costs){
				return Double.MAX_VALUE;
			}
		}

		// if valid, compute quality 
		return QualityCalculator.computeQuality(new ReconstructionCosts(costVector),events).doubleValue();
	}




	/* (non-Javadoc)
	 * @see de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariables#getNumberOfVariables()
	 */
	public int getNumberOfVariables() {
		// Indices 0 to 3 are cospeciation, sorting, duplication and host switch, as used in eval.
		return 4;
	}

}
