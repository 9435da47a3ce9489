/*
 * Scores how well a cost vector of four event costs (cospeciation, sorting, duplication, host
 * switch) fits the event counts of a reconciliation. Each variant turns costs into a distribution
 * by taking reciprocals 1/cost and dividing them by their sum, and turns counts into a
 * distribution by dividing them by their total. It then returns the sum of absolute differences
 * between the two, so 0 means they coincide. The public computeQuality forwards to
 * computeQualityFromCosts; the private variants differ in which events they include and in how
 * they weight or group them. All arithmetic is stateless BigDecimal at
 * BaseSolverConstants.BIGDECIMAL_SCALE with ceiling rounding, and each variant returns -1 instead
 * of throwing when a cost it checks is not positive or any exception occurs.
 */
package com.beldavia.cptk.reconstruction.util;

import com.beldavia.cptk.common.constants.EventConstants;
import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.reconstruction.constants.BaseSolverConstants;
import com.beldavia.cptk.reconstruction.dao.EventType;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * This class contains several methods for computing the quality of a cost vector and a reconciliation.
 *
 */
public class QualityCalculator {

	/**
	 * quality of the cost vector c = (cospeciation, sorting, duplication, host switch) given a transfer-free collapsible tree
	 * and the number of events belonging to each type of corresponding reconciliation 
	 */
	public static BigDecimal computeQuality(ReconstructionCosts rcs, EventType events){
		// A real score is a sum of absolute values and so is never negative, which keeps the -1
		// failure value distinct from any result.
		return computeQualityFromCosts(rcs, events);
	}


	/**
	 * quality based on factors and costs
	 */
	private static BigDecimal computeQualityWithFactors(ReconstructionCosts rcs, EventType events){
		try {
			//factors
			double[] factors = {		0.25,		0.25,		0.25,		0.25};

			BigDecimal costReciprocalSum = BigDecimal.ZERO;
			// The array is sized by the number of cost entries but indexed by event position, so
			// more events than cost entries (or than four factors) throws, and the catch turns
			// that into -1.
			BigDecimal[] probs = new BigDecimal[rcs.values().size()];
			int i=0;
			for(String event : EventConstants.getEvents()){
				// A zero cost would make the division fail and a negative one would give a
				// negative weight, so both end the method with -1 first.
				if(rcs.get(event).compareTo(BigDecimal.ZERO) <= 0){
					return BigDecimal.ONE.negate();
				}
				probs[i] = (new BigDecimal(factors[i])).divide(rcs.get(event),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
				costReciprocalSum = costReciprocalSum.add(probs[i]);
				++i;
			}
			BigDecimal eventSum = BigDecimal.valueOf(events.getEventSum());
			BigDecimal q = BigDecimal.ZERO;
			i = 0;
			for(String event : EventConstants.getEvents()){
				// Dividing by the sum of all weighted reciprocals makes the four probabilities add
				// up to about 1; ceiling rounding can push the total slightly above 1.
				BigDecimal prob = probs[i].divide(costReciprocalSum,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
				BigDecimal eventWeight = (new BigDecimal(events.getEvents().get(event))).divide(eventSum,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);

				// Both sides are distributions summing to about 1, so q lies between 0 and about
				// 2.
				q = q.add((prob.add(eventWeight.negate())).abs());
				++i;
			}
			return q;
		}catch(java.lang.Exception e){
			return BigDecimal.ONE.negate();
		}
	}


	/**
	 * quality based on costs
	 */
	private static BigDecimal computeQualityFromCosts(ReconstructionCosts rcs, EventType events){
		try {
			BigDecimal costReciprocalSum = BigDecimal.ZERO;
			// Reciprocals are summed over every stored cost, while the loop below looks costs up
			// by event name; the probabilities sum to 1 only when rcs holds exactly the costs
			// named by EventConstants.getEvents().
			for(BigDecimal cost : rcs.values()){
				if(cost.compareTo(BigDecimal.ZERO) <= 0){
					return BigDecimal.ONE.negate();
				}
				costReciprocalSum = costReciprocalSum.add(BigDecimal.ONE.divide(cost,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			}

			// A reconciliation with no events makes this total zero; the divide below then throws
			// ArithmeticException, which is caught and reported as -1.
			BigDecimal eventSum = BigDecimal.valueOf(events.getEventSum());

			BigDecimal q = BigDecimal.ZERO;
			for(String event : EventConstants.getEvents()){
				// Example: costs (1, 1, 2, 4) give reciprocals 1, 1, 0.5 and 0.25 summing to 2.75,
				// so probabilities of about 0.364, 0.364, 0.182 and 0.091; counts (4, 4, 2, 1) out
				// of 11 give the same weights, so q ends near 0.
				BigDecimal prob = (BigDecimal.ONE.divide(rcs.get(event),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING)).divide(costReciprocalSum,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
				BigDecimal eventWeight = (new BigDecimal(events.getEvents().get(event))).divide(eventSum,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);

				q = q.add((prob.add(eventWeight.negate())).abs());
			}
			return q;
		}catch(java.lang.Exception e){
			return BigDecimal.ONE.negate();
		}
	}




	/**
	 * compute the quality based on the events corresponding to host nodes and parasite nodes
	 */
	private static BigDecimal computeQualitySplit(ReconstructionCosts rcs, EventType events){
		try {
			BigDecimal costReciprocalSumH = BigDecimal.ZERO;
			BigDecimal eventSumH = BigDecimal.ZERO;
			BigDecimal costReciprocalSumP = BigDecimal.ZERO;
			BigDecimal eventSumP = BigDecimal.ZERO;

			// All costs are validated before any group divides by a subset of them.
			for(BigDecimal cost : rcs.values()){
				if(cost.compareTo(BigDecimal.ZERO) <= 0){
					return BigDecimal.ONE.negate();
				}
			}

			// The first group normalises cospeciation and sorting only, against their own count
			// total.
			costReciprocalSumH = costReciprocalSumH.add(BigDecimal.ONE.divide(rcs.getCospeciationCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			eventSumH = eventSumH.add(new BigDecimal(events.getCospeciations()));
			costReciprocalSumH = costReciprocalSumH.add(BigDecimal.ONE.divide(rcs.getSortingCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			eventSumH = eventSumH.add(new BigDecimal(events.getSortings()));

			// Cospeciation enters this second group as well, so its cost and count take part in
			// both distributions and in both partial scores.
			costReciprocalSumP = costReciprocalSumP.add(BigDecimal.ONE.divide(rcs.getCospeciationCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			eventSumP = eventSumP.add(new BigDecimal(events.getCospeciations()));
			costReciprocalSumP = costReciprocalSumP.add(BigDecimal.ONE.divide(rcs.getDuplicationCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			eventSumP = eventSumP.add(new BigDecimal(events.getDuplications()));
			costReciprocalSumP = costReciprocalSumP.add(BigDecimal.ONE.divide(rcs.getHostswitchCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			eventSumP = eventSumP.add(new BigDecimal(events.getHostswitches()));

			BigDecimal qualityH = BigDecimal.ZERO;
			BigDecimal qualityP = BigDecimal.ZERO;
			for(String event : EventConstants.getEvents()){
				if(event.equals("COSPECIATION")
						|| event.equals("SORTING")){
					BigDecimal prob = (BigDecimal.ONE.divide(rcs.get(event),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING)).divide(costReciprocalSumH,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
					// If either group has zero events, its divide throws and the whole method
					// returns -1.
					BigDecimal eventWeight = (new BigDecimal(events.getEvents().get(event))).divide(eventSumH,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);

					qualityH = qualityH.add((prob.add(eventWeight.negate())).abs());
				}
				if(event.equals("COSPECIATION")
						|| event.equals("DUPLICATION")
						|| event.equals("HOSTSWITCH")){
					BigDecimal prob = (BigDecimal.ONE.divide(rcs.get(event),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING)).divide(costReciprocalSumP,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
					BigDecimal eventWeight = (new BigDecimal(events.getEvents().get(event))).divide(eventSumP,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);

					qualityP = qualityP.add((prob.add(eventWeight.negate())).abs());
				}
			}
			// Each group's score lies between 0 and about 2, so the sum lies between 0 and about
			// 4.
			return qualityH.add(qualityP);
		}catch(java.lang.Exception e){
			return BigDecimal.ONE.negate();
		}
	}


	/**
	 * compute the quality based on the events corresponding to host nodes and parasite nodes
	 */
	private static BigDecimal computeQualitySplitExcludingCospeciation(ReconstructionCosts rcs, EventType events){
		try {
			BigDecimal costReciprocalSumH = BigDecimal.ZERO;
			BigDecimal eventSumH = BigDecimal.ZERO;
			BigDecimal costReciprocalSumP = BigDecimal.ZERO;
			BigDecimal eventSumP = BigDecimal.ZERO;

			for(BigDecimal cost : rcs.values()){
				if(cost.compareTo(BigDecimal.ZERO) <= 0){
					return BigDecimal.ONE.negate();
				}
			}

			costReciprocalSumH = costReciprocalSumH.add(BigDecimal.ONE.divide(rcs.getCospeciationCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			eventSumH = eventSumH.add(new BigDecimal(events.getCospeciations()));
			costReciprocalSumH = costReciprocalSumH.add(BigDecimal.ONE.divide(rcs.getSortingCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			eventSumH = eventSumH.add(new BigDecimal(events.getSortings()));

			// Unlike the split variant, cospeciation stays only in the first group, and the second
			// group holds just duplication and host switch.
			costReciprocalSumP = costReciprocalSumP.add(BigDecimal.ONE.divide(rcs.getDuplicationCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			eventSumP = eventSumP.add(new BigDecimal(events.getDuplications()));
			costReciprocalSumP = costReciprocalSumP.add(BigDecimal.ONE.divide(rcs.getHostswitchCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			eventSumP = eventSumP.add(new BigDecimal(events.getHostswitches()));

			BigDecimal qualityH = BigDecimal.ZERO;
			BigDecimal qualityP = BigDecimal.ZERO;
			for(String event : EventConstants.getEvents()){
				if(event.equals("COSPECIATION")
						|| event.equals("SORTING")){
					BigDecimal prob = (BigDecimal.ONE.divide(rcs.get(event),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING)).divide(costReciprocalSumH,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
					// A group with no events makes its total zero, so the divide fails and the
					// method returns -1.
					BigDecimal eventWeight = (new BigDecimal(events.getEvents().get(event))).divide(eventSumH,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);

					qualityH = qualityH.add((prob.add(eventWeight.negate())).abs());
				}
				if(event.equals("DUPLICATION")
						|| event.equals("HOSTSWITCH")){
					BigDecimal prob = (BigDecimal.ONE.divide(rcs.get(event),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING)).divide(costReciprocalSumP,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
					BigDecimal eventWeight = (new BigDecimal(events.getEvents().get(event))).divide(eventSumP,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);

					qualityP = qualityP.add((prob.add(eventWeight.negate())).abs());
				}
			}
			return qualityH.add(qualityP);
		}catch(java.lang.Exception e){
			return BigDecimal.ONE.negate();
		}
	}



	/**
	 * quality without take the number of sorting events into account for optimisation
	 */
	private static BigDecimal computeQualityExcludingSorting(ReconstructionCosts rcs, EventType events){
		try {
			// The sorting cost is still checked here even though it is left out below, so a
			// non-positive sorting cost also yields -1.
			for(BigDecimal cost : rcs.values()){
				if(cost.compareTo(BigDecimal.ZERO) <= 0){
					return BigDecimal.ONE.negate();
				}
			}

			// Only cospeciation, duplication and host switch are normalised, so these three
			// probabilities sum to about 1.
			BigDecimal costReciprocalSum = BigDecimal.ZERO;
			costReciprocalSum = costReciprocalSum.add(BigDecimal.ONE.divide(rcs.getCospeciationCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			costReciprocalSum = costReciprocalSum.add(BigDecimal.ONE.divide(rcs.getDuplicationCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			costReciprocalSum = costReciprocalSum.add(BigDecimal.ONE.divide(rcs.getHostswitchCosts(),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			BigDecimal eventSum = BigDecimal.valueOf(events.getCospeciations()
					+ events.getDuplications()
					+ events.getHostswitches());

			BigDecimal q = BigDecimal.ZERO;
			for(String event : EventConstants.getEvents()){
				// Sorting is skipped to match the three-event sums built above; including it would
				// add a term from outside both distributions.
				if(!event.equals("SORTING")){
					BigDecimal prob = (BigDecimal.ONE.divide(rcs.get(event),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING)).divide(costReciprocalSum,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
					BigDecimal eventWeight = (new BigDecimal(events.getEvents().get(event))).divide(eventSum,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);

					q = q.add((prob.add(eventWeight.negate())).abs());
				}
			}
			return q;
		}catch(java.lang.Exception e){
			return BigDecimal.ONE.negate();
		}
	}






	/**
	 * quality when grouped together cospeciation/sorting on the one side and duplication/host switch on the other side
	 */
	private static BigDecimal computeQualityGrouped(ReconstructionCosts rcs, EventType events){
		try {
			for(BigDecimal cost : rcs.values()){
				if(cost.compareTo(BigDecimal.ZERO) <= 0){
					return BigDecimal.ONE.negate();
				}
			}

			// COSTS
			BigDecimal costSumCS = rcs.getCospeciationCosts().add(rcs.getSortingCosts());
			// Costs within a group are added, not inverted one by one, so each group's weight is 1
			// divided by the sum of its costs.
			BigDecimal costSumDH = rcs.getDuplicationCosts().add(rcs.getHostswitchCosts());

			// EVENTS
			BigDecimal eventSumCS = BigDecimal.valueOf(events.getCospeciations() + events.getSortings());
			BigDecimal eventSumDH = BigDecimal.valueOf(events.getDuplications() + events.getHostswitches());

			BigDecimal costReciprocalSum = BigDecimal.ONE.divide(costSumCS,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
			// This is the same value as costSumDH.
			costReciprocalSum = costReciprocalSum.add(BigDecimal.ONE.divide(rcs.getDuplicationCosts().add(rcs.getHostswitchCosts()),BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));

			// The total comes from getEventSum() rather than from eventSumCS plus eventSumDH; the
			// two weights form a distribution only when these totals agree.
			BigDecimal eventSum = BigDecimal.valueOf(events.getEventSum());

			BigDecimal q = BigDecimal.ZERO;

			// Example: costs (1, 1, 2, 2) give group sums 2 and 4, reciprocals 0.5 and 0.25
			// summing to 0.75, and so probabilities 2/3 and 1/3; counts (3, 1, 1, 1) give weights
			// 4/6 and 2/6, so q ends near 0.
			BigDecimal prob = (BigDecimal.ONE.divide(costSumCS,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING)).divide(costReciprocalSum,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
			BigDecimal eventWeight = (eventSumCS.divide(eventSum,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			q = q.add((prob.add(eventWeight.negate())).abs());

			prob = (BigDecimal.ONE.divide(costSumDH,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING)).divide(costReciprocalSum,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING);
			eventWeight = (eventSumDH.divide(eventSum,BaseSolverConstants.BIGDECIMAL_SCALE,RoundingMode.CEILING));
			q = q.add((prob.add(eventWeight.negate())).abs());

			return q;
		}catch(java.lang.Exception e){
			return BigDecimal.ONE.negate();
		}
	}


}
