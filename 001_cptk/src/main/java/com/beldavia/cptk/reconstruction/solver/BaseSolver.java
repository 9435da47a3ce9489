package com.beldavia.cptk.reconstruction.solver;

import com.beldavia.cptk.common.api.IHostNode;
import com.beldavia.cptk.common.api.IParasiteNode;
import com.beldavia.cptk.common.constants.CostsConstants;
import com.beldavia.cptk.common.log.CophylogenyLogger;
import com.beldavia.cptk.common.util.CombinationIterator;
import com.beldavia.cptk.common.util.IntegerArrayList;
import com.beldavia.cptk.reconstruction.dao.EventType;
import com.beldavia.cptk.reconstruction.dao.EventTypeList;
import com.beldavia.cptk.reconstruction.dao.ReconstructionChildMapping;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionElement;
import com.beldavia.cptk.reconstruction.dao.ReconstructionHostNode;
import com.beldavia.cptk.reconstruction.dao.ReconstructionInfo;
import com.beldavia.cptk.reconstruction.dao.ReconstructionParasiteNode;
import com.beldavia.cptk.reconstruction.dao.StaticCostTable;
import com.beldavia.cptk.reconstruction.dao.SubReconstructionCost;
import com.beldavia.cptk.reconstruction.util.m2blist.M2BList;
import com.beldavia.cptk.reconstruction.util.m2blist.M2BObject;
import com.beldavia.cptk.reconstruction.util.m2blist.M2BPair;
import com.beldavia.cptk.reconstruction.util.m2blist.M2BSingleValObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BaseSolver {

    public void calculateMapping(final ReconstructionCophylogeny cophylogeny, final StaticCostTable staticCostTable) {

        // iterate all depths
        try {
            // Depths run from the deepest level up to 0. A parent's sub costs read its children's
            // reconstruction info, so every child must already be finished in an earlier pass.
            for (int i = cophylogeny.getParasiteFirsts().size() - 1; i >= 0; --i) {

                // thread pool
                final ExecutorService threadPool = Executors.newFixedThreadPool(4);

                // iterate all parasite nodes on current depth
                ReconstructionParasiteNode parasiteNode = cophylogeny.getParasiteFirsts().get(i);
                // Nodes of one depth form a list starting at getParasiteFirsts().get(i) and
                // chained through getNext(). A null head gives a pool that is shut down with no
                // work.
                while (parasiteNode != null) {

                    // create calculator worker
                    final ReconstructionCalculator calculator = new ReconstructionCalculator();
                    calculator.init(parasiteNode, cophylogeny, staticCostTable);

                    // put worker in pool
                    threadPool.execute(calculator);

                    // continue with right neighbor
                    parasiteNode = parasiteNode.getNext();
                }

                // wait until all threads have finished
                threadPool.shutdown();
                // awaitTermination returns false on timeout, so this loops until every worker of
                // the depth is done. There is no overall time limit.
                while (!threadPool.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                    // ok, keep waiting ....
                }
            }
        } catch (final InterruptedException e) {
            // did not work ...
            CophylogenyLogger.logError(e);
        }

    }

    /**
     * Computes, for one parasite node, every host mapping with its minimal cost, its event counts
     * and the Pareto set of derived event counts. One instance handles one node, and init must run
     * before run.
     */
    public class ReconstructionCalculator implements Runnable {

        private ReconstructionParasiteNode parasiteNode;

        private ReconstructionCophylogeny cophylogeny;

        private StaticCostTable staticCostTable;

        private String sortingOption = "1";

        private String hostswitchOption = "1";

        private String duplicationOption = "0";

        private String takeoffOption = "0";

        private String rankOption = "0";

        private String rootMappingOption = "0";

        private String probabilityCostOption = "0";

        private String fullHostswitchOption = "0";

        private String leafSpeciacionCostOption = "0";

        private String checkChronologyOption = "0";

        private String calcBestCostOption = "0";

        public BigDecimal cospeciationCost = CostsConstants.COSPECIATION_STDCOST;

        public BigDecimal sortingCost = CostsConstants.SORTING_STDCOST;

        public BigDecimal duplicationCost = CostsConstants.DUPLICATION_STDCOST;

        public BigDecimal hostswitchCost = CostsConstants.HOSTSWITCH_STDCOST;

        /**
         * Fills parasiteNode's reconstruction info for every host. Its children must already be
         * filled, because their costs and reconstructions are read here.
         */
        @Override
        public void run() {

            try {

                // init current parasite
                parasiteNode.init(cophylogeny.getHostNodes().length);
                for (int i = 0; i < cophylogeny.getHostNodes().length; ++i) {
                    // Every host slot gets an entry before any is read, so parents can index this
                    // array by any host number.
                    parasiteNode.getReconstructionInfo()[i] = new ReconstructionInfo(parasiteNode.getNumber());
                }

                // if leaf node compute mappings
                if (parasiteNode.isLeaf()) {
                    // A leaf without associations, or whose associations all fail the timezone
                    // check, keeps only the entries created above.
                    if (parasiteNode.getAssociations() != null) {
                        for (final ReconstructionHostNode hostNode : parasiteNode.getAssociations()) {

                            // check timezone
                            if (checkTimezone(parasiteNode, hostNode) == 0) {

                                // add possible leaf associations
                                final ReconstructionInfo reconstructionInfo = new ReconstructionInfo(parasiteNode.getNumber(), hostNode.getNumber(), BigDecimal.ZERO);
                                final ReconstructionElement reconstruction = new ReconstructionElement(parasiteNode.getNumber(), hostNode.getNumber(), 0);
                                reconstruction.setCosts(BigDecimal.ZERO);
                                // A leaf's only derived event is all zeros, so a parent's derived
                                // sums start from the parent's own direct events.
                                reconstruction.getDerivedEvents().add(new EventType(0, 0, 0, 0));

                                reconstructionInfo.getReconstructions().add(reconstruction);
                                parasiteNode.setReconstructionInfo(hostNode.getNumber(), reconstructionInfo);
                            }
                        }
                    }

                } else {

                    // get valid host nodes
                    for (final ReconstructionHostNode hostNode : this.getValidHostNodes()) {

                        // check timezone
                        if (this.checkTimezone(parasiteNode, hostNode) == 0) {

                            ///////////////////////
                            // compute minimal costs of current mapping
                            ///////////////////////

                            BigDecimal minimalCosts = null;
                            // These two lists run in parallel: event type i belongs to the child
                            // positions stored at index i.
                            final EventTypeList minimalEventTypesSingle = new EventTypeList();
                            final IntegerArrayList minimalMappingPositions = new IntegerArrayList();

                            // sub mainCostTable costs inklusive invalid positions (null)
                            final SubReconstructionCost[][] subReconstructionCosts = this.calculateSubCosts(hostNode);

                            // valid mapping positions (position indexes for possible child based mappings)
                            final List<Integer>[] possibleChildDomainMappings = this.computeValidMappingPositions(hostNode, subReconstructionCosts);

                            // compute valid mapping positions
                            final CombinationIterator<Integer> childDomainMappingCombinations = new CombinationIterator<Integer>(possibleChildDomainMappings, Integer.class);

                            // iterate all mapping positions combinations
                            while (childDomainMappingCombinations.hasNext()) {

                                // get current child positions
                                final Integer[] childDomaiMapping = childDomainMappingCombinations.next();

                                // compute event of current mapping
                                EventType singleEvents = null;
                                List<EventType> singleEventsList = null;

                                // A null or empty list means this position combination has no
                                // valid event type, and it is skipped. Every entry of a non-null
                                // list was kept at the same cost and got the same hostswitch
                                // addition, so entry 0 alone prices the combination.
                                singleEventsList = this.computeMinimalEventsList(childDomaiMapping, hostNode);

                                if (singleEventsList != null && singleEventsList.size() > 0) {
                                    singleEvents = singleEventsList.get(0);
                                }

                                if (singleEvents != null) {

                                    // compute event costs of current mapping
                                    final BigDecimal singleCosts = this.computeEventCosts(singleEvents);

                                    // add sub reconstruction costs of child mappings
                                    BigDecimal totalCosts = singleCosts.add(BigDecimal.ZERO);

                                    // The total is the event cost plus, for each child, the
                                    // cheapest sub cost at its chosen position. The concrete host
                                    // inside that position is chosen later.
                                    for (int i = 0; i < parasiteNode.getDirectChildrenCount(); ++i) {

                                        // compute costs only for non NULL child mapping
                                        // (e.g. child node totally lost or invalid)
                                        if (childDomaiMapping[i] != null) {

                                            if (subReconstructionCosts[childDomaiMapping[i]][i].costs == null) {
                                                totalCosts = null;
                                            } else {
                                                totalCosts = totalCosts.add(subReconstructionCosts[childDomaiMapping[i]][i].costs);
                                            }
                                        }
                                    }

                                    // A strictly cheaper total replaces everything kept so far,
                                    // while an equal total appends. Ties from different position
                                    // combinations are therefore all reconstructed below.
                                    if (totalCosts != null) {
                                        // compute minimal costs and mapping positions
                                        if (minimalCosts == null || minimalCosts.compareTo(totalCosts) > 0) {

                                            // set new minimal costs
                                            minimalCosts = totalCosts;

                                            // clear current event type lists
                                            minimalEventTypesSingle.clear();
                                            minimalMappingPositions.clear();

                                            // add new event type
                                            for (final EventType events : singleEventsList) {
                                                // The same position array is stored once per event
                                                // type, so both lists keep equal length.
                                                minimalEventTypesSingle.add(events);

                                                // store moved child positions
                                                minimalMappingPositions.add(childDomaiMapping);
                                            }

                                        } else if (minimalCosts.compareTo(totalCosts) == 0) {

                                            // there are more minimal event types with same costs

                                            // add new event type
                                            for (final EventType events : singleEventsList) {

                                                minimalEventTypesSingle.add(events);
                                                minimalMappingPositions.add(childDomaiMapping);
                                            }
                                        }
                                    }
                                }
                            }

                            // add current reconstruction
                            final ReconstructionInfo reconstructionInfo = new ReconstructionInfo(parasiteNode.getNumber(), hostNode.getNumber(), minimalCosts);
                            // Stored before its reconstructions are appended below. If no
                            // combination was feasible, minimalCosts stays null and no
                            // reconstruction is added. calculateSubCosts of the parent then skips
                            // this host, since it ignores null costs.
                            parasiteNode.getReconstructionInfo()[hostNode.getNumber()] = reconstructionInfo;

                            ///////////////////////////////////////////////////
                            // compute all current parasite nodes reconstruction for
                            // minimal events
                            ///////////////////////////////////////////////////

                            // iterate all eventypes, mappingpositions
                            for (int i = 0; i < minimalEventTypesSingle.size(); ++i) {

                                // get valid mapping positions into child nodes
                                final List<Integer>[] possibleChildNodeMappings = new ArrayList[parasiteNode.getDirectChildrenCount()];

                                // calculate all possible child mappings
                                // of the current event type
                                for (int j = 0; j < parasiteNode.getDirectChildrenCount(); ++j) {

                                    // get child mapping partners
                                    possibleChildNodeMappings[j] = this.getChildMappingPartnerIndex(subReconstructionCosts, minimalMappingPositions.get(i), j);
                                }

                                // One entry per child, drawn from the hosts tied for the cheapest
                                // sub cost at that child's position. A child without a position
                                // contributes an empty list. Each combination becomes its own
                                // reconstruction, all carrying the same minimal cost.
                                final CombinationIterator<Integer> childNodeMappingCombinations = new CombinationIterator<Integer>(possibleChildNodeMappings, Integer.class);
                                while (childNodeMappingCombinations.hasNext()) {

                                    // get next mapping
                                    final Integer[] childNodeMapping = childNodeMappingCombinations.next();

                                    // add current event reconstruction
                                    final ReconstructionElement currentReconstruction = new ReconstructionElement(parasiteNode.getNumber(), hostNode.getNumber(), parasiteNode.getDirectChildrenCount());
                                    currentReconstruction.setCosts(minimalCosts);

                                    // Direct events start from the minimal event type. They grow
                                    // by the sortings on the path from this host to each child's
                                    // chosen host, read from the static cost table.
                                    EventType directEvents = minimalEventTypesSingle.get(i).copy();
                                    final EventTypeList[] derivedEventsArray = new EventTypeList[parasiteNode.getDirectChildrenCount()];

                                    for (int j = 0; j < parasiteNode.getDirectChildrenCount(); ++j) {

                                        // allocate parent mapping events
                                        derivedEventsArray[j] = new EventTypeList();

                                        // compute derived events
                                        if (childNodeMapping[j] != null) {

                                            // reconstruction info of the child at its mapped host node
                                            final ReconstructionInfo childReconstructionInfo = parasiteNode.getChildren().get(j).getReconstructionInfo()[childNodeMapping[j]];

                                            // Union of the derived event counts of every
                                            // reconstruction of the child at its chosen host,
                                            // without duplicates. It stays empty for a child
                                            // without a mapping.
                                            for (final ReconstructionElement childReconstruction : childReconstructionInfo.getReconstructions()) {

                                                for (final EventType childDerivedEvents : childReconstruction.getDerivedEvents()) {

                                                    if (!derivedEventsArray[j].contains(childDerivedEvents)) {
                                                        derivedEventsArray[j].add(childDerivedEvents);
                                                    }
                                                }
                                            }

                                            // add sortings of the child mapping path
                                            directEvents = directEvents.add(new EventType(0, staticCostTable.costs[hostNode.getNumber()][childNodeMapping[j]].getSortings(), 0, 0));

                                            // add child reconstruction info
                                            currentReconstruction.getChildReconstructionInfos()[j] = childReconstructionInfo;
                                        }

                                        // add child mapping
                                        if (childNodeMapping[j] == null) {

                                            // add empty mapping
                                            currentReconstruction.getChildMappings()[j] = new ReconstructionChildMapping();

                                        } else {

                                            // add real mapping
                                            final int childMapping = childNodeMapping[j];
                                            final List<Integer> takeof = staticCostTable.costs[hostNode.getNumber()][childMapping].getTakeof();
                                            final List<Integer> landing = staticCostTable.costs[hostNode.getNumber()][childMapping].getLanding();
                                            final boolean hostswitch = staticCostTable.costs[hostNode.getNumber()][childMapping].isHostswitch();

                                            currentReconstruction.getChildMappings()[j] = new ReconstructionChildMapping(childMapping, takeof, landing, hostswitch);
                                        }
                                    }

                                    // set direct events!
                                    currentReconstruction.setDirectEvents(directEvents);

                                    // list of derived event lists!
                                    final List<EventType> derivedEventsList = new ArrayList<EventType>();

                                    // save derived events
                                    final CombinationIterator<EventType> childEventTypeCombinations = new CombinationIterator<EventType>(derivedEventsArray, EventType.class);

                                    // Each combination picks one derived count per child and adds
                                    // them to the direct events, giving one candidate total for
                                    // this reconstruction.
                                    while (childEventTypeCombinations.hasNext()) {
                                        final EventType[] childDerivedEvents = childEventTypeCombinations.next();

                                        // add direct events
                                        EventType derivedEvents = new EventType(0, 0, 0, 0).add(directEvents);

                                        // add child derived events
                                        for (int j = 0; j < parasiteNode.getDirectChildrenCount(); ++j) {

                                            if (childDerivedEvents[j] != null) {
                                                derivedEvents = derivedEvents.add(childDerivedEvents[j]);
                                            }
                                        }

                                        ////////////////////////////////////////
                                        /////// only insert new events if they are not dominated by other events
                                        ////////////////////////////////////////

                                        // events dominated by the new events are deleted from the list
                                        boolean insertEvents = true;
                                        // Keeps derivedEventsList a Pareto set over
                                        // (cospeciations, sortings, duplications, hostswitches). A
                                        // candidate that is no smaller than some kept item in all
                                        // four counts is dropped, including an exact duplicate.
                                        // Kept items that are no smaller than the candidate in all
                                        // four are removed. Example: kept (1,2,0,0) and candidate
                                        // (1,1,0,0) removes the kept item and inserts the
                                        // candidate; a candidate (1,3,0,0) is dropped instead.
                                        // Iterating a toArray snapshot is what allows removing
                                        // items while looping.
                                        for (final Object itemObject : derivedEventsList.toArray()) {

                                            final EventType item = (EventType) itemObject;

                                            // if dominated by another event previously inserted then dont add to queue!
                                            if (item.getCospeciations() <= derivedEvents.getCospeciations() && item.getSortings() <= derivedEvents.getSortings()
                                                    && item.getDuplications() <= derivedEvents.getDuplications() && item.getHostswitches() <= derivedEvents.getHostswitches()) {

                                                // dont insert new derived events
                                                insertEvents = false;
                                                break;

                                            } else if (item.getCospeciations() >= derivedEvents.getCospeciations() && item.getSortings() >= derivedEvents.getSortings()
                                                    && item.getDuplications() >= derivedEvents.getDuplications() && item.getHostswitches() >= derivedEvents.getHostswitches()) {

                                                // delete dominated events in queue!
                                                derivedEventsList.remove(item);

                                            }
                                        }

                                        // add new events
                                        if (insertEvents) {
                                            derivedEventsList.add(derivedEvents);
                                        }
                                    }

                                    // add derived events
                                    currentReconstruction.setDerivedEvents(derivedEventsList);

                                    // add reconstruction
                                    reconstructionInfo.getReconstructions().add(currentReconstruction);
                                }
                            }

                            // check the chronology of the node
                            if (this.checkChronologyOption.equals("1")) {
                                parasiteNode.chronology[hostNode.getNumber()] = this.checkChronology(hostNode);
                            }
                        }
                    }
                }

            } catch (final Exception e) {
                // Any failure is only logged. The node keeps whatever entries were written so far,
                // and its depth still counts as finished.
                CophylogenyLogger.logError(e);
            }
        }

        /**
         * Host nodes associated with the current parasite node, or all host nodes if there are no associations.
         */
        private ReconstructionHostNode[] getValidHostNodes() {
            ReconstructionHostNode[] result;

            // no associations: all host nodes are valid
            if (this.parasiteNode.getAssociations() == null || this.parasiteNode.getAssociations().size() == 0) {

                result = this.cophylogeny.getHostNodes();

            } else {

                // prepare nodes
                result = new ReconstructionHostNode[this.parasiteNode.getAssociations().size()];

                // recall valid host node indexes
                for (int i = 0; i < this.parasiteNode.getAssociations().size(); ++i) {
                    result[i] = this.parasiteNode.getAssociations().get(i);
                }
            }

            return result;
        }

        private EventType computeMinimalEvents(final Integer[] mappingPosition, final ReconstructionHostNode hostNode) {

            // compute number of moved childs, array of used mapping positions!
            // in this list count how many parasite children are located at current mapping position
            // position 0 STAY, 1... child 1, 2... child 2, ..., last position HOSTSWITCH
            int usedChildren = 0;
            final int[] usedPositions = new int[hostNode.getDirectChildrenCount() + 2];
            for (int i = 0; i < mappingPosition.length; ++i) {

                if (mappingPosition[i] != null) {
                    usedPositions[mappingPosition[i]] += 1;

                    ++usedChildren;
                }
            }

            // counters
            int duplications = 0;
            int cospeciations = 0;
            int sortings = 0;

            // count hostswitches
            final int hostswitches = usedPositions[usedPositions.length - 1];

            // check minimum events
            if (usedChildren != 0 && (!this.fullHostswitchOption.equals("0") || usedChildren != hostswitches)) {

                // calculate minimal events without cospeciation interpretation if cospeciations are not possible
                if (usedPositions[0] > 0 || !this.checkPossibleCospeciation(hostNode)) {

                    for (int i = 0; i < usedPositions.length - 1; ++i) {

                        if (usedPositions[i] > 0) {

                            // all but host switch childnodes are duplications and sortings
                            duplications += usedPositions[i];

                            // nodes at mapping position 0 are staying at host node (no sorting)
                            // nodes at mapping position >0 are sortings
                            if (i > 0) {
                                sortings += usedPositions[i];
                            }
                        }
                    }

                    // one of the children needs no duplication
                    if (duplications > 0) {
                        --duplications;
                    }

                }

                // calculate minimal events with cospeciation interpretation
                else {
                    // use cospeciations

                    // sum of moved children (duplications + 1 or duplications in symmetric case if cospeciation)
                    int childSum = 0;

                    // check for needed duplications and sortings
                    ArrayList<M2BObject> m2bUsedPositions = new ArrayList<M2BObject>();

                    // get all which are moved children (ignore "stay" and hostswitch)!
                    for (int i = 1; i < usedPositions.length - 1; ++i) {
                        childSum += usedPositions[i];
                        m2bUsedPositions.add(new M2BSingleValObject(usedPositions[i]));
                    }

                    // M2B problem for getting possible sort and duplications when cospeciations are present
                    M2BList m2blist = new M2BList(m2bUsedPositions);

                    // get the first pair
                    M2BPair m2bpair = m2blist.getPair();

                    // get number of possible cospeciations
                    int maxCospecNumber = 0;
                    while (m2bpair.first != null && m2bpair.second != null) {
                        ++maxCospecNumber;
                        m2bpair = m2blist.getPair();
                    }

                    // check symmetric cospeciations with non-symmetric
                    BigDecimal eventcosts = null;

                    if (this.leafSpeciacionCostOption.equals("0") && this.checkLeafPseudoSpeciation()) {

                        // check the symmetric cases in order to reduce sorting events
                        int tempCospeciations = 0;
                        int tempDuplications = 0;
                        int tempSortings = 0;
                        int tempSymmetricSortings = 0;

                        for (int j = 0; j < m2bUsedPositions.size(); ++j) {

                            // sum of all children at child positions
                            tempSortings += m2bUsedPositions.get(j).getKey();

                            // number of used child positions
                            if (m2bUsedPositions.get(j).getKey() > 0) ++tempSymmetricSortings;
                        }

                        // without hostswitches and a single used child position count all sortings
                        if (hostswitches == 0 & tempSymmetricSortings == 1) tempSymmetricSortings = tempSortings;

                        BigDecimal tempCosts1 = ((BigDecimal.valueOf(tempCospeciations)).multiply(this.cospeciationCost)).add(BigDecimal.valueOf(tempDuplications).multiply(this.duplicationCost))
                                .add(BigDecimal.valueOf(tempSortings).multiply(this.sortingCost));

                        BigDecimal tempCosts2 = ((BigDecimal.valueOf(tempCospeciations)).multiply(this.cospeciationCost)).add(BigDecimal.valueOf(tempDuplications).multiply(this.duplicationCost))
                                .add(BigDecimal.valueOf(tempSymmetricSortings).multiply(this.sortingCost));

                        if (eventcosts == null || tempCosts1.compareTo(eventcosts) < 0) {
                            eventcosts = tempCosts1;
                            cospeciations = tempCospeciations;
                            duplications = tempDuplications;
                            sortings = tempSortings;
                        }

                        if (eventcosts == null || tempCosts2.compareTo(eventcosts) < 0) {
                            eventcosts = tempCosts2;
                            cospeciations = tempCospeciations;
                            duplications = tempDuplications;
                            sortings = tempSymmetricSortings;
                        }

                    } else {

                        // different cases check
                        for (int i = 0; i <= maxCospecNumber; ++i) {

                            // get the number of cospeciations, duplications and sortings
                            int tempCospeciations = i;
                            int tempDuplications = Math.max(0, childSum - 1 - i);

                            // each cospeciation covers two children
                            int tempSortings = Math.max(0, childSum - (i * 2));

                            // one sorting per child position not covered by cospeciations
                            int tempSymmetricSortings = 0;
                            for (int j = i * 2; j < m2bUsedPositions.size(); ++j) {
                                ++tempSymmetricSortings;
                            }

                            // without hostswitches and cospeciations count all sortings
                            if (hostswitches == 0 & maxCospecNumber == 0) {
                                tempSymmetricSortings = tempSortings;
                            }

                            BigDecimal tempCosts1 = ((BigDecimal.valueOf(tempCospeciations)).multiply(this.cospeciationCost)).add(BigDecimal.valueOf(tempDuplications).multiply(this.duplicationCost))
                                    .add(BigDecimal.valueOf(tempSortings).multiply(this.sortingCost));

                            BigDecimal tempCosts2 = ((BigDecimal.valueOf(tempCospeciations)).multiply(this.cospeciationCost)).add(BigDecimal.valueOf(tempDuplications).multiply(this.duplicationCost))
                                    .add(BigDecimal.valueOf(tempSymmetricSortings).multiply(this.sortingCost));

                            if (eventcosts == null || tempCosts1.compareTo(eventcosts) < 0) {
                                eventcosts = tempCosts1;
                                cospeciations = tempCospeciations;
                                duplications = tempDuplications;
                                sortings = tempSortings;
                            }

                            if (eventcosts == null || tempCosts2.compareTo(eventcosts) < 0) {
                                eventcosts = tempCosts2;
                                cospeciations = tempCospeciations;
                                duplications = tempDuplications;
                                sortings = tempSymmetricSortings;
                            }
                        }

                    }
                }

                // add hostswitches to with duplication option
                // depending on which option is selected for duplications
                // - add hostswitches to duplications
                // - do not add hostswitches

                if (this.duplicationOption.equals("0")) {
                    duplications += hostswitches;
                }

                // new complex event type
                return new EventType(cospeciations, sortings, duplications, hostswitches);
            }

            return null;
        }

        /**
         * Returns the minimal event types for one combination of child positions under hostNode,
         * each as (cospeciations, sortings, duplications, hostswitches). Position 0 means stay, 1
         * to k a host child subtree, and k+1 a hostswitch. Returns null when no child is mapped,
         * or when FULLHOSTSWITCH is "0" and every mapped child is a hostswitch. Otherwise the list
         * holds at least one entry, since the first candidate always beats a null cost. All
         * entries have the same computeEventCosts value.
         */
        private List<EventType> computeMinimalEventsList(final Integer[] mappingPosition, final ReconstructionHostNode hostNode) {

            // result list
            final List<EventType> result = new ArrayList<EventType>();

            // compute number of moved childs, array of used mapping positions!
            // in this list count how many parasite children are located at current mapping position
            // position 0 STAY, 1... child 1, 2... child 2, ..., last position HOSTSWITCH
            int usedChildren = 0;
            final int[] usedPositions = new int[hostNode.getDirectChildrenCount() + 2];
            for (int i = 0; i < mappingPosition.length; ++i) {

                if (mappingPosition[i] != null) {
                    usedPositions[mappingPosition[i]] += 1;

                    ++usedChildren;
                }
            }

            // counters
            final List<Integer> duplications = new ArrayList<Integer>();
            final List<Integer> cospeciations = new ArrayList<Integer>();
            final List<Integer> sortings = new ArrayList<Integer>();

            // count hostswitches
            final int hostswitches = usedPositions[usedPositions.length - 1];

            // check minimum events
            if (usedChildren != 0 && (!this.fullHostswitchOption.equals("0") || usedChildren != hostswitches)) {

                // calculate minimal events without cospeciation interpretation if cospeciations are not possible
                if (usedPositions[0] > 0 || !this.checkPossibleCospeciation(hostNode)) {

                    // Used when some child stays on the host, or when RANK rules out a
                    // cospeciation. Every non-hostswitch child counts as a duplication, less one.
                    // Every child sent into a host child subtree also counts as a sorting. Example
                    // with k=2 and usedPositions [1,2,0,1]: duplications 1+2-1 = 2, sortings 2,
                    // hostswitches 1. With DUPLICATION "0" the result becomes (0,2,3,1).
                    int tempDuplications = 0;
                    int tempSortings = 0;

                    for (int i = 0; i < usedPositions.length - 1; ++i) {

                        if (usedPositions[i] > 0) {

                            // all but host switch childnodes are duplications and sortings
                            tempDuplications += usedPositions[i];

                            // nodes at mapping position 0 are staying at host node (no sorting)
                            // nodes at mapping position >0 are sortings
                            if (i > 0) {
                                tempSortings += usedPositions[i];
                            }
                        }
                    }

                    // one of the children needs no duplication
                    if (tempDuplications > 0) {
                        --tempDuplications;
                    }

                    // store events
                    cospeciations.add(0);
                    duplications.add(tempDuplications);
                    sortings.add(tempSortings);

                }

                // calculate minimal events with cospeciation interpretation
                else {
                    // use cospeciations

                    // sum of moved children (duplications + 1 or duplications in symmetric case if cospeciation)
                    int childSum = 0;

                    // check for needed duplications and sortings
                    final ArrayList<M2BObject> m2bUsedPositions = new ArrayList<M2BObject>();

                    // get all which are moved children (ignore "stay" and hostswitch)!
                    for (int i = 1; i < usedPositions.length - 1; ++i) {
                        // childSum counts only children in subtree positions. m2bUsedPositions
                        // gets one entry per host child, with unused children included at a count
                        // of 0.
                        childSum += usedPositions[i];
                        m2bUsedPositions.add(new M2BSingleValObject(usedPositions[i]));
                    }

                    // M2B problem for getting possible sort and duplications when cospeciations are present
                    final M2BList m2blist = new M2BList(m2bUsedPositions);

                    // get the first pair
                    M2BPair m2bpair = m2blist.getPair();

                    // get number of possible cospeciations
                    int maxCospecNumber = 0;
                    // maxCospecNumber is the number of pairs M2BList hands out with both sides
                    // set. It bounds the cospeciation counts tried below, from 0 up to and
                    // including it.
                    while (m2bpair.first != null && m2bpair.second != null) {
                        ++maxCospecNumber;
                        m2bpair = m2blist.getPair();
                    }

                    // check symmetric cospeciations with non-symmetric
                    BigDecimal eventcosts = null;

                    // With LEAFSPECIACIONCOST "0" and every child labelled with this node's label
                    // plus "#", no cospeciation or duplication is counted, and only two sorting
                    // counts compete. tempSortings is the number of children in subtree positions;
                    // tempSymmetricSortings is the number of subtree positions in use. Example:
                    // two children both at position 1 give 2 and 1. Without hostswitches, a single
                    // used position resets the symmetric count to 2.
                    if (this.leafSpeciacionCostOption.equals("0") && this.checkLeafPseudoSpeciation()) {

                        // check the symmetric cases in order to reduce sorting events
                        int tempCospeciations = 0;
                        int tempDuplications = 0;
                        int tempSortings = 0;
                        int tempSymmetricSortings = 0;

                        for (int j = 0; j < m2bUsedPositions.size(); ++j) {

                            // sum of all children at child positions
                            tempSortings += m2bUsedPositions.get(j).getKey();

                            // number of used child positions
                            if (m2bUsedPositions.get(j).getKey() > 0) ++tempSymmetricSortings;
                        }

                        // without hostswitches and a single used child position count all sortings
                        if (hostswitches == 0 & tempSymmetricSortings == 1) tempSymmetricSortings = tempSortings;

                        final BigDecimal tempCosts1 = ((BigDecimal.valueOf(tempCospeciations)).multiply(this.cospeciationCost)).add(BigDecimal.valueOf(tempDuplications).multiply(this.duplicationCost))
                                .add(BigDecimal.valueOf(tempSortings).multiply(this.sortingCost));

                        final BigDecimal tempCosts2 = ((BigDecimal.valueOf(tempCospeciations)).multiply(this.cospeciationCost)).add(BigDecimal.valueOf(tempDuplications).multiply(this.duplicationCost))
                                .add(BigDecimal.valueOf(tempSymmetricSortings).multiply(this.sortingCost));

                        if (eventcosts == null || tempCosts1.compareTo(eventcosts) < 0) {
                            eventcosts = tempCosts1;
                            cospeciations.clear();
                            duplications.clear();
                            sortings.clear();
                            cospeciations.add(tempCospeciations);
                            duplications.add(tempDuplications);
                            sortings.add(tempSortings);

                        } else if (eventcosts == null || tempCosts1.compareTo(eventcosts) == 0) {
                            eventcosts = tempCosts1;
                            cospeciations.add(tempCospeciations);
                            duplications.add(tempDuplications);
                            sortings.add(tempSortings);
                        }

                        if (eventcosts == null || tempCosts2.compareTo(eventcosts) < 0) {
                            eventcosts = tempCosts2;
                            cospeciations.clear();
                            duplications.clear();
                            sortings.clear();
                            cospeciations.add(tempCospeciations);
                            duplications.add(tempDuplications);
                            sortings.add(tempSymmetricSortings);

                        } else if (eventcosts == null || tempCosts2.compareTo(eventcosts) == 0) {
                            eventcosts = tempCosts2;
                            cospeciations.add(tempCospeciations);
                            duplications.add(tempDuplications);
                            sortings.add(tempSymmetricSortings);
                        }

                    } else {

                        // different cases check
                        for (int i = 0; i <= maxCospecNumber; ++i) {

                            // get the number of cospeciations, duplications and sortings
                            final int tempCospeciations = i;
                            // Each cospeciation i saves one duplication and two sortings, floored
                            // at 0. Example: childSum 3 gives duplications 2 and sortings 3 for
                            // i=0, and duplications 1 and sortings 1 for i=1.
                            final int tempDuplications = Math.max(0, childSum - 1 - i);

                            // each cospeciation covers two children
                            final int tempSortings = Math.max(0, childSum - (i * 2));

                            // one sorting per child position not covered by cospeciations
                            int tempSymmetricSortings = 0;
                            // This counts max(0, k - 2i) over all subtree positions, used or not.
                            // With k=2 that is 2 for i=0 and 0 for i=1.
                            for (int j = i * 2; j < m2bUsedPositions.size(); ++j) {
                                ++tempSymmetricSortings;
                            }

                            // without hostswitches and cospeciations count all sortings
                            if (hostswitches == 0 & maxCospecNumber == 0) {
                                // Without hostswitches and with no cospeciation possible, the
                                // symmetric count falls back to the full sorting count, so both
                                // candidates cost the same.
                                tempSymmetricSortings = tempSortings;
                            }

                            final BigDecimal tempCosts1 = ((BigDecimal.valueOf(tempCospeciations)).multiply(this.cospeciationCost)).add(BigDecimal.valueOf(tempDuplications).multiply(this.duplicationCost))
                                    .add(BigDecimal.valueOf(tempSortings).multiply(this.sortingCost));

                            final BigDecimal tempCosts2 = ((BigDecimal.valueOf(tempCospeciations)).multiply(this.cospeciationCost)).add(BigDecimal.valueOf(tempDuplications).multiply(this.duplicationCost))
                                    .add(BigDecimal.valueOf(tempSymmetricSortings).multiply(this.sortingCost));

                            // A strictly cheaper candidate clears all three lists; an equal one
                            // appends. So ties between cospeciation counts or sorting variants
                            // keep several event types, all at the same cost.
                            if (eventcosts == null || tempCosts1.compareTo(eventcosts) < 0) {
                                eventcosts = tempCosts1;
                                cospeciations.clear();
                                duplications.clear();
                                sortings.clear();
                                cospeciations.add(tempCospeciations);
                                duplications.add(tempDuplications);
                                sortings.add(tempSortings);

                            } else if (eventcosts == null || tempCosts1.compareTo(eventcosts) == 0) {
                                eventcosts = tempCosts1;
                                cospeciations.add(tempCospeciations);
                                duplications.add(tempDuplications);
                                sortings.add(tempSortings);
                            }

                            if (eventcosts == null || tempCosts2.compareTo(eventcosts) < 0) {
                                eventcosts = tempCosts2;
                                cospeciations.clear();
                                duplications.clear();
                                sortings.clear();
                                cospeciations.add(tempCospeciations);
                                duplications.add(tempDuplications);
                                sortings.add(tempSymmetricSortings);

                            } else if (eventcosts == null || tempCosts2.compareTo(eventcosts) == 0) {
                                eventcosts = tempCosts2;
                                cospeciations.add(tempCospeciations);
                                duplications.add(tempDuplications);
                                sortings.add(tempSymmetricSortings);
                            }
                        }

                    }
                }

                // add event types
                for (int i = 0; i < cospeciations.size(); ++i) {

                    // add hostswitches to with duplication option
                    // depending on which option is selected for duplications
                    // - add hostswitches to duplications
                    // - do not add hostswitches

                    int tempDuplications = duplications.get(i);

                    // With DUPLICATION "0", each hostswitch is also counted as a duplication. That
                    // is how it gets priced by computeEventCosts, which has no hostswitch term.
                    if (this.duplicationOption.equals("0")) {
                        tempDuplications += hostswitches;
                    }

                    // new complex event type
                    final EventType events = new EventType(cospeciations.get(i), sortings.get(i), tempDuplications, hostswitches);
                    // Duplicates are dropped by EventType equality, because both sorting
                    // candidates can yield the same counts.
                    if (!result.contains(events)) {
                        result.add(events);
                    }
                }

                return result;
            }

            return null;
        }

        /**
         * Prices cospeciations, sortings and duplications only; the hostswitch count is not priced
         * here. Example with costs 0, 1 and 2: (1,2,1,0) costs 0 + 2 + 2 = 4.
         */
        private BigDecimal computeEventCosts(final EventType events) {

            return (this.cospeciationCost.multiply(BigDecimal.valueOf(events.getCospeciations()))).add(this.sortingCost.multiply(BigDecimal.valueOf(events.getSortings()))).add(
                    this.duplicationCost.multiply(BigDecimal.valueOf(events.getDuplications())));
        }

        /**
         * Returns the host node indexes with minimal sub costs at the mapping position of the child at
         * parasiteChildIndex, or an empty list if that child has no mapping position.
         */
        public List<Integer> getChildMappingPartnerIndex(final SubReconstructionCost[][] subReconstructionCost, final Integer[] mappingPositions, final int parasiteChildIndex) {

            // if mapping for child at mapping position is not calculated return empty list
            if (mappingPositions[parasiteChildIndex] == null) {

                return new ArrayList<Integer>();
            }

            // This is the sub cost cell's own hostNodes list, so callers must not modify it.
            return subReconstructionCost[mappingPositions[parasiteChildIndex]][parasiteChildIndex].hostNodes;
        }

        // //////////////////////////////////////////
        // checker is current mapping valid for chronology
        // //////////////////////////////////////////
        private boolean checkChronology(final ReconstructionHostNode hostNode) {

            // return default nevertheless
            return false;
        }

        // ////////////////////////////////////////////////////
        // check speciation at leafs
        // ////////////////////////////////////////////////////

        private boolean checkLeafPseudoSpeciation() {

            // True only when every child's label starts with this node's label followed by "#". An
            // empty child list also gives true.
            for (final Object childObject : this.parasiteNode.getChildren()) {

                final ReconstructionParasiteNode child = (ReconstructionParasiteNode) childObject;

                if (!child.getLabel().startsWith(this.parasiteNode.getLabel() + "#")) {
                    return false;
                }
            }

            return true;
        }

        // ////////////////////////////////////////////////////
        // check possible cospeciations
        // ////////////////////////////////////////////////////

        private boolean checkPossibleCospeciation(final ReconstructionHostNode hostNode) {

            // check rank!
            if (this.rankOption.equals("1") && this.parasiteNode.getRank().getRankTo() < hostNode.getRank()) {

                // Under RANK "1", cospeciation is ruled out when the parasite's range ends below
                // the host's rank. That forces the counting without cospeciations.
                return false;
            }

            return true;
        }

        // //////////////////////////////////////////////////////////////
        // mapping positions with known sub costs for each parasite childnode
        // //////////////////////////////////////////////////////////////

        private List<Integer>[] computeValidMappingPositions(final ReconstructionHostNode hostNode, final SubReconstructionCost[][] subReconstructionCosts) {

            // compute valid mapping positions
            final List<Integer>[] validMappingPositions = new ArrayList[this.parasiteNode.getDirectChildrenCount()];
            // For each parasite child, the mapping positions with a known sub cost, in increasing
            // order. A child with no reachable host gets an empty list.
            for (int i = 0; i < this.parasiteNode.getDirectChildrenCount(); ++i) {

                validMappingPositions[i] = new ArrayList<Integer>();

                for (int j = 0; j < hostNode.getDirectChildrenCount() + 2; ++j) {
                    if (subReconstructionCosts[j][i].costs != null) {
                        validMappingPositions[i].add(j);
                    }
                }
            }

            return validMappingPositions;
        }

        // ////////////////////////////////////////////////////
        // calculate children sub costs
        // ////////////////////////////////////////////////////

        private SubReconstructionCost[][] calculateSubCosts(final ReconstructionHostNode hostNode) {

            // Rows are mapping positions, k+2 of them, and columns are parasite children. Each
            // cell ends up holding the cheapest value, over hosts in that position, of the child's
            // cost at that host plus the static cost from hostNode to that host. It also holds
            // every host index that reaches that value.
            final SubReconstructionCost[][] subCosts = new SubReconstructionCost[hostNode.getDirectChildrenCount() + 2][this.parasiteNode.getDirectChildrenCount()];

            // create structure
            for (int i = 0; i < hostNode.getDirectChildrenCount() + 2; ++i) {

                for (int j = 0; j < this.parasiteNode.getDirectChildrenCount(); ++j) {
                    subCosts[i][j] = new SubReconstructionCost();
                }
            }

            // compute subCosts
            for (int parasiteChildIndex = 0; parasiteChildIndex < this.parasiteNode.getDirectChildrenCount(); ++parasiteChildIndex) {

                final ReconstructionParasiteNode parasiteChild = this.parasiteNode.getChildren().get(parasiteChildIndex);

                // The loop index is used as the host number for both the child's reconstruction
                // info and the static cost table. Elsewhere that info is stored at
                // hostNode.getNumber(), so getHostNodes()[i] must be the host numbered i.
                for (int hostMappingIndex = 0; hostMappingIndex < this.cophylogeny.getHostNodes().length; ++hostMappingIndex) {

                    final ReconstructionHostNode childMappingPartner = this.cophylogeny.getHostNodes()[hostMappingIndex];

                    // calculate current mapping possibility cost
                    BigDecimal costs = null;

                    // if parasite child cost and costs address possible mapping than compute sub path costs
                    if (parasiteChild.getReconstructionInfo()[hostMappingIndex].getCosts() != null && this.staticCostTable.costs[hostNode.getNumber()][hostMappingIndex].getCost() != null) {
                        costs = parasiteChild.getReconstructionInfo()[hostMappingIndex].getCosts().add(this.staticCostTable.costs[hostNode.getNumber()][hostMappingIndex].getCost());
                    }

                    // get mapping position in current hostnode neighborhood
                    final int mappingPosition = this.getMappingPosition(hostNode, childMappingPartner);

                    // compute if mapping possibility has smaller costs than previos as than replace
                    if (costs != null) {

                        // A strictly cheaper cost replaces the cell with a new object, dropping
                        // the earlier host list; an equal cost adds the host. Example: hosts 4 and
                        // 7, both in position 1 at cost 3, give costs 3 with hosts [4, 7].
                        if (subCosts[mappingPosition][parasiteChildIndex].costs == null || subCosts[mappingPosition][parasiteChildIndex].costs.compareTo(costs) > 0) {

                            // replace smaller costs
                            subCosts[mappingPosition][parasiteChildIndex] = new SubReconstructionCost();
                            subCosts[mappingPosition][parasiteChildIndex].costs = costs;
                            subCosts[mappingPosition][parasiteChildIndex].hostNodes.add(hostMappingIndex);

                        } else if (subCosts[mappingPosition][parasiteChildIndex].costs.compareTo(costs) == 0) {

                            // one more hostnode at same costs
                            subCosts[mappingPosition][parasiteChildIndex].hostNodes.add(hostMappingIndex);
                        }
                    }
                }
            }

            return subCosts;
        }

        //////////////////////////
        // get position of host node location in host node neighborhood
        //////////////////////////
        private int getMappingPosition(final ReconstructionHostNode hostNode, final ReconstructionHostNode childMappingPartner) {

            // compute position in host neighborhood!
            // position 0... STAY
            // position 1... hostnode child 1
            // position 2... hostnode child 2
            // ....
            // last position (direct children count + 1)... HOSTSWITCH
            if (hostNode.getNumber() == childMappingPartner.getNumber()) return 0;

            // compute for each childnode the mapping position
            for (int i = 0; i < hostNode.getDirectChildrenCount(); ++i) {

                // A host child's subtree is taken as the contiguous number range from its own
                // number to its number plus getChildrenCount(), inclusive. So host numbering must
                // keep every subtree contiguous. Example: a child numbered 5 with
                // getChildrenCount() 3 covers hosts 5 to 8; hosts outside every child's range fall
                // through to the hostswitch position.
                final ReconstructionHostNode hostChild = hostNode.getChildren().get(i);

                // check if current childnode is ancestral hostnode to childMappingPartner
                if (childMappingPartner.getNumber() >= hostChild.getNumber() && childMappingPartner.getNumber() <= (hostChild.getNumber() + hostChild.getChildrenCount())) {

                    // if yes than return current ancestral position plus one!
                    return i + 1;
                }
            }

            // not in the subtree of the hostnode: return hostswitch position
            return hostNode.getDirectChildrenCount() + 1;
        }

        /**
         * Options and costs replace the field defaults only when present, and option values must
         * be Strings. This must be called before run.
         */
        public void init(final ReconstructionParasiteNode parasiteNode, final ReconstructionCophylogeny cophylogeny, final StaticCostTable staticCostTable) {

            this.parasiteNode = parasiteNode;
            this.cophylogeny = cophylogeny;
            this.staticCostTable = staticCostTable;

            // get options
            if (cophylogeny.getOptions().get("SORTING") != null) this.sortingOption = cophylogeny.getOptions().get("SORTING");
            if (cophylogeny.getOptions().get("HOSTSWITCH") != null) this.hostswitchOption = cophylogeny.getOptions().get("HOSTSWITCH");
            if (cophylogeny.getOptions().get("DUPLICATION") != null) this.duplicationOption = cophylogeny.getOptions().get("DUPLICATION");
            if (cophylogeny.getOptions().get("TAKEOFF") != null) this.takeoffOption = cophylogeny.getOptions().get("TAKEOFF");
            if (cophylogeny.getOptions().get("RANK") != null) this.rankOption = cophylogeny.getOptions().get("RANK");
            if (cophylogeny.getOptions().get("ROOTMAPPING") != null) this.rootMappingOption = cophylogeny.getOptions().get("ROOTMAPPING");
            if (cophylogeny.getOptions().get("PROBABILITYCOSTS") != null) this.probabilityCostOption = cophylogeny.getOptions().get("PROBABILITYCOSTS");
            if (cophylogeny.getOptions().get("FULLHOSTSWITCH") != null) this.fullHostswitchOption = cophylogeny.getOptions().get("FULLHOSTSWITCH");
            if (cophylogeny.getOptions().get("LEAFSPECIACIONCOST") != null) this.leafSpeciacionCostOption = cophylogeny.getOptions().get("LEAFSPECIACIONCOST");
            if (cophylogeny.getOptions().get("CHECKCHRONOLOGY") != null) this.checkChronologyOption = cophylogeny.getOptions().get("CHECKCHRONOLOGY");
            if (cophylogeny.getOptions().get("AUTOMATICCOSTS") != null) this.calcBestCostOption = cophylogeny.getOptions().get("AUTOMATICCOSTS");

            // get costs
            if (cophylogeny.getCosts().get("COSPECIATION") != null) this.cospeciationCost = cophylogeny.getCosts().get("COSPECIATION");
            if (cophylogeny.getCosts().get("SORTING") != null) this.sortingCost = cophylogeny.getCosts().get("SORTING");
            if (cophylogeny.getCosts().get("DUPLICATION") != null) this.duplicationCost = cophylogeny.getCosts().get("DUPLICATION");
            if (cophylogeny.getCosts().get("HOSTSWITCH") != null) this.hostswitchCost = cophylogeny.getCosts().get("HOSTSWITCH");
        }

        /**
         * Returns 0 when the parasite's rank range can overlap the host's range, which runs from
         * the parent's rank (Integer.MIN_VALUE at the root) to the host's own rank. Returns 1 when
         * the parasite starts after that range ends, and -1 when it ends before the range starts.
         * Without RANK "1" it always returns 0, and callers accept only 0. Unlike init, this reads
         * RANK straight from the options, so the map must hold it.
         */
        private int checkTimezone(final IParasiteNode parasiteNode, final IHostNode hostNode) {

            // does take timezones into account
            if (this.cophylogeny.getOptions().get("RANK").equals("1")) {

                // check host node timezone
                final int hostTimezoneFrom = (hostNode.getParent() == null) ? Integer.MIN_VALUE : hostNode.getParent().getRank();
                final int hostTimezoneTo = hostNode.getRank();

                // check if this parasite can be located at host node
                if (parasiteNode.getRank().getRankFrom() > hostTimezoneTo) {
                    return 1;

                } else if (parasiteNode.getRank().getRankTo() < hostTimezoneFrom) {
                    return -1;
                }
            }

            return 0;
        }
    }
}
