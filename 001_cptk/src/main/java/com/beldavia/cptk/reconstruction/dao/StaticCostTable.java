package com.beldavia.cptk.reconstruction.dao;

import com.beldavia.cptk.common.api.IHostNode;
import com.beldavia.cptk.common.api.INode;
import com.beldavia.cptk.common.util.NodeUtils;
import com.beldavia.cptk.common.util.NullLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StaticCostTable {

    static NullLogger logger = new NullLogger();

    public StaticCostTableItem[][] costs;
    private String hostswithOption;
    private String sortingOption;
    private String takeoffOption;
    private String timezoneOption;
    private BigDecimal hostswithCosts;
    private BigDecimal sortingCosts;

    public void init(IHostNode[] nodes, String hostswithOption, String sortingOption, String takeoffOption,
            String timezoneOption, BigDecimal hostswithCosts, BigDecimal sortingCosts) {

        logger.debug("--- start calculating static cost table ---");

        try {
            this.costs = new StaticCostTableItem[nodes.length][nodes.length];

            this.hostswithOption = hostswithOption;
            this.sortingOption = sortingOption;
            this.takeoffOption = takeoffOption;
            this.timezoneOption = timezoneOption;
            this.hostswithCosts = hostswithCosts;
            this.sortingCosts = sortingCosts;

            ExecutorService threadExecutor = Executors.newFixedThreadPool(4);

            for (IHostNode start : nodes) {
                for (IHostNode end : nodes) {
                    StaticCostCalculator calculator = new StaticCostCalculator();
                    calculator.init(start, end);
                    threadExecutor.execute(calculator);
                }
            }

            threadExecutor.shutdown();
            while (!threadExecutor.awaitTermination(1000, TimeUnit.MILLISECONDS))
                ;

        } catch (Exception e) {
            logger.error("Error while calculating static cost table.", e);
        }

        logger.debug("--- end calculating static cost table ---");
    }

    public void update(BigDecimal hostswithCosts, BigDecimal sortingCosts) {

        for (StaticCostTableItem[] row : this.costs) {
            for (StaticCostTableItem costItem : row) {
                if (costItem.getCost() != null && costItem.isValid()) {
                    costItem.setCost(BigDecimal.valueOf(costItem.getSortings())
                            .multiply(sortingCosts).add(costItem.isHostswitch()?hostswithCosts:BigDecimal.ZERO));
                }
            }
        }

    }

    /**
     * calculates the costs and the list of hostnodes to host-switch for a pair of host tree nodes
     */
    public class StaticCostCalculator implements Runnable {

        private IHostNode start;
        private IHostNode end;

        public void run() {

            int i = start.getNumber();
            int j = end.getNumber();

            /**
             * ** check, if start lies below end ****
             */
            if (NodeUtils.isChild(start, end)) {

                // (hostswithOption = 0)
                if (StaticCostTable.this.hostswithOption.equals("0"))
                    calcHostswtichCosts();
                else {
                    StaticCostTable.this.costs[i][j] = new StaticCostTableItem(i, j, new BigDecimal(Double.MAX_VALUE), 0,
                            false, false);
                }

                /**
                 * ** check, if both nodes are the same ****
                 */
            } else if ((i == j)) {

                StaticCostTable.this.costs[i][j] = new StaticCostTableItem(i, j, BigDecimal.ZERO, 0, false, true);

                /**
                 * ** check, if end lies below start ****
                 */
            } else if (NodeUtils.isChild(end, start)) {

                int sortings = end.getLevel() - start.getLevel();

                // the last edge down to end needs no sorting
                sortings = Math.max(0, sortings - 1);

                StaticCostTable.this.costs[i][j] = new StaticCostTableItem(i, j,
                        BigDecimal.valueOf(sortings).multiply(StaticCostTable.this.sortingCosts), sortings, false, true);

                /**
                 * ** both nodes are on different subtrees in the host tree ****
                 */
            } else {

                if (StaticCostTable.this.hostswithOption.equals("2")) {
                    StaticCostTable.this.costs[i][j] = new StaticCostTableItem(i, j, new BigDecimal(Double.MAX_VALUE), 0, false,
                            false);
                } else {
                    calcHostswtichCosts();
                }
            }

        }

        public void init(IHostNode start, IHostNode end) {
            this.start = start;
            this.end = end;
        }

        private void calcHostswtichCosts() {

            int i = start.getNumber();
            int j = end.getNumber();

            int ar = 0;

            // variable to later insert in costs table
            List<Integer> start_part = new ArrayList<>();
            List<Integer> ancestors = new ArrayList<>();

            List<IHostNode> listOfAncs = new ArrayList<>();

            // search for the new virtual ends
            IHostNode newEnd = end;

            // respect the timezones: the host switch has to land on a node overlapping in time with its takeoff
            if (StaticCostTable.this.timezoneOption.equals("1")) {

                // antichronal: start lies completely after end
                if (checkTimezone(this.start, this.end) > 0) {
                    StaticCostTable.this.costs[i][j] = new StaticCostTableItem(i, j, new BigDecimal(Double.MAX_VALUE), 0, false,
                            false);
                    return;
                } else {

                    // insert zeroths part part of the hostswitch
                    start_part.add(start.getNumber());
                    newEnd = end;

                    // walk up from end to the first ancestor overlapping in time with start
                    for (IHostNode anc = end; (anc.equals(end) || (anc != null)); anc = anc.getParent()) {

                        // anc is a potential setting for newEnd
                        newEnd = anc;

                        // anc is a potential ancestor to be in a hs
                        // insert listOfAncs[0] = anc
                        listOfAncs.add(0, anc);

                        if (checkTimezone(this.start, anc) == 0)
                            break;

                    }

                    ancestors.add(newEnd.getNumber());

                    // ar is newEnds level - ends level
                    ar = end.getLevel() - newEnd.getLevel();

                    // Enumeration all possibilities of the host switch.
                    if (StaticCostTable.this.takeoffOption.equals("1")) {
                        Map<IHostNode, IHostNode> allPossibiles = new LinkedHashMap<>();
                        allPossibiles.put(this.start, newEnd);
                        for (int k = 0; k < listOfAncs.size(); k++) {
                            IHostNode ancL = listOfAncs.get(k);

                            // descendants of start, one level deeper in each iteration
                            List<IHostNode> minusPlusLchilds = new ArrayList<>();
                            minusPlusLchilds.add(this.start);
                            for (int l = 0; l < k; l++) {
                                // set minusPlusLchilds to all children of minusPlusLchilds
                                List<IHostNode> minusPlus_l_child_sub = new ArrayList<>();
                                for (IHostNode child : minusPlusLchilds) {
                                    List<? extends IHostNode> childrenOfChild = child.getChildren();
                                    minusPlus_l_child_sub.addAll(childrenOfChild);
                                }
                                minusPlusLchilds = minusPlus_l_child_sub;

                                for (IHostNode minusPlusLChild : minusPlusLchilds) {
                                    if (checkTimezone(minusPlusLChild, ancL) == 0) {

                                        int startLevelDifference = minusPlusLChild.getLevel() - this.start.getLevel();
                                        int endLevelDifference = end.getLevel() - ancL.getLevel();

                                        if (ar == startLevelDifference + endLevelDifference) {
                                            allPossibiles.put(minusPlusLChild, ancL);
                                        } else if (ar > startLevelDifference + endLevelDifference) {
                                            // a shorter host switch replaces all found so far
                                            allPossibiles.clear();
                                            allPossibiles.put(minusPlusLChild, ancL);
                                            ar = startLevelDifference + endLevelDifference;
                                        }
                                    }
                                }
                            }
                        } // done iterating all k and l

                        start_part = new ArrayList<>();
                        ancestors = new ArrayList<>();
                        for (Map.Entry<IHostNode, IHostNode> entry : allPossibiles.entrySet()) {
                            start_part.add(entry.getKey().getNumber());
                            ancestors.add(entry.getValue().getNumber());
                        }
                    }

                    // done enumeration.
                }

            // not timezoneOption == 1: the host switch goes directly from start to end
            } else {

                start_part.add(this.start.getNumber());
                ancestors.add(end.getNumber());

            }

            /**
             * put costs into staticTable. costs are derived from hostswithCosts and sortingcosts
             **/
            if (StaticCostTable.this.sortingOption.equals("0")) {

                // only the host switch costs
                StaticCostTable.this.costs[i][j] = new StaticCostTableItem(start_part, ancestors,
                        StaticCostTable.this.hostswithCosts, 0, true, true);

            } else if (StaticCostTable.this.sortingOption.equals("1")) {

                // host switch costs plus the sortings found above
                StaticCostTable.this.costs[i][j] = new StaticCostTableItem(start_part, ancestors, StaticCostTable.this.hostswithCosts
                        .add(StaticCostTable.this.sortingCosts.multiply(BigDecimal.valueOf(ar))), ar, true, true);

            } else if (StaticCostTable.this.sortingOption.equals("2")) {

                // sortings along the path over the common ancestor, without the last edge
                int tempMPMSortings = 0;
                INode anc = NodeUtils.getCommonAncestor(this.start, end);

                int startLevelDifference = Math.abs(this.start.getLevel() - anc.getLevel());
                int endLevelDifference = Math.abs(end.getLevel() - anc.getLevel());

                tempMPMSortings = startLevelDifference + endLevelDifference;

                tempMPMSortings--;

                if (tempMPMSortings < 0)
                    tempMPMSortings = 0;

                StaticCostTable.this.costs[i][j] = new StaticCostTableItem(start_part, ancestors, StaticCostTable.this.hostswithCosts
                        .add(StaticCostTable.this.sortingCosts.multiply(BigDecimal.valueOf(tempMPMSortings))), tempMPMSortings, true, true);

            } else {

                StaticCostTable.this.costs[i][j] = new StaticCostTableItem(i, j, new BigDecimal(Double.MAX_VALUE), 0, false, false);
            }

        }

        private int checkTimezone(IHostNode start, IHostNode end) {
            int From_u, To_u, From_v, To_v;

            // get start
            From_u = start.getParent() == null ? Integer.MIN_VALUE : start.getParent().getRank(); // -infinity for root
            To_u = start.getRank();

            // get end
            From_v = end.getParent() == null ? Integer.MIN_VALUE : end.getParent().getRank(); // -infinity for root
            To_v = end.getRank();

            // antichrone
            if (From_u > To_v)
                return 1;
            if (To_u < From_v)
                return -1;
            // the timezones overlap
            return 0;

        }

    }

    public String toCostString() {
        StringBuffer sb = new StringBuffer();
        for (StaticCostTableItem[] costsRow : this.costs) {
            for (StaticCostTableItem cost : costsRow) {
                StringBuffer cellBuffer = new StringBuffer();
                cellBuffer.append(cost.getCost());
                cellBuffer.setLength(10);
                sb.append(cellBuffer.toString().replace('\u0000', ' '));
            }
            sb.append("\n");
        }
        return sb.toString();
    }

}
