package com.beldavia.cptk.output.dao;

import com.beldavia.cptk.common.dao.Cophylogeny;
import com.beldavia.cptk.reconstruction.dao.EventType;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionHostNode;
import com.beldavia.cptk.reconstruction.dao.ReconstructionInfo;
import com.beldavia.cptk.reconstruction.dao.ReconstructionParasiteNode;
import com.beldavia.cptk.reconstruction.dao.ReconstructionSolution;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A copy of both trees of a computed reconstruction cophylogeny that steps through its
 * reconstructions. A reconstruction is one choice of reconstruction element per parasite node,
 * under one of the best root mappings; they are numbered from 0 in the order nextReconstruction
 * visits them. The copy is a snapshot of the last solve, so a new one is made after each compute.
 * Nothing is laid out here: the viewer does that.
 */
public class OutputCophylogeny extends Cophylogeny {

    private ReconstructionCophylogeny reconstructionCophylogeny;

    private ReconstructionSolution solution;

    /**
     * Indexed by host node number, as the solver's host indices are.
     */
    private OutputHostNode[] hostNodes;

    /**
     * The best root mappings that have a reconstruction.
     */
    private List<Integer> rootMappings;

    private int rootMappingIndex;

    private long reconstructionNumber;

    /**
     * Selects the first reconstruction.
     */
    public OutputCophylogeny(final ReconstructionCophylogeny reconstructionCophylogeny) {
        this.reconstructionCophylogeny = reconstructionCophylogeny;
        // Taken once here; a later compute of the same reconstruction cophylogeny does not change
        // it.
        this.solution = reconstructionCophylogeny.getBestCurrentSolution();
        setFilename(reconstructionCophylogeny.getFilename());
        this.costs = reconstructionCophylogeny.getCosts();
        this.options = reconstructionCophylogeny.getOptions();
        this.positionsApplied = false;

        // copyHostNodes fills the slot at each node's number, so every host number must be below
        // the host node count.
        hostNodes = new OutputHostNode[reconstructionCophylogeny.getHostNodes().length];
        // Host nodes are copied first, because every parasite copy gets the filled hostNodes
        // array.
        setHostRoot(copyHostNodes(reconstructionCophylogeny.getHostNodes()[0], null));
        setParasiteRoot(copyParasiteNodes(reconstructionCophylogeny.getParasiteNodes()[0], null, 0));

        rootMappings = new ArrayList<Integer>();
        ReconstructionInfo[] rootInfo = reconstructionCophylogeny.getParasiteNodes()[0].getReconstructionInfo();
        // Only root mappings that are 0 or more and have reconstructions at the parasite root are
        // kept. If none remain, nothing can be selected, isValid is false and the root mapping
        // name is "".
        for (Integer rootMapping : reconstructionCophylogeny.computeBestRootMappings()) {
            if (rootMapping >= 0 && rootInfo[rootMapping] != null && !rootInfo[rootMapping].getReconstructions().isEmpty()) {
                rootMappings.add(rootMapping);
            }
        }
        selectFirstReconstruction();
    }

    private OutputHostNode copyHostNodes(final ReconstructionHostNode node, final OutputHostNode parent) {
        OutputHostNode copy = new OutputHostNode(node);
        copy.setParent(parent);
        for (ReconstructionHostNode child : node.getChildren()) {
            copy.getChildren().add(copyHostNodes(child, copy));
        }
        hostNodes[node.getNumber()] = copy;
        return copy;
    }

    /**
     * The child index is the node's position among its parent's children, which indexes the
     * parent's child mappings.
     */
    private OutputParasiteNode copyParasiteNodes(final ReconstructionParasiteNode node, final OutputParasiteNode parent, final int ownChildIndex) {
        OutputParasiteNode copy = new OutputParasiteNode(node, ownChildIndex);
        copy.setParent(parent);
        copy.setHostNodes(hostNodes);
        for (int i = 0; i < node.getChildren().size(); i++) {
            copy.getChildren().add(copyParasiteNodes(node.getChildren().get(i), copy, i));
        }
        return copy;
    }

    @Override
    public OutputHostNode getHostRoot() {
        return (OutputHostNode) super.getHostRoot();
    }

    @Override
    public OutputParasiteNode getParasiteRoot() {
        return (OutputParasiteNode) super.getParasiteRoot();
    }

    public ReconstructionCophylogeny getReconstructionCophylogeny() {
        return reconstructionCophylogeny;
    }

    public Map<EventType, ReconstructionSolution> getBestSolutions() {
        return reconstructionCophylogeny.getBestSolutions();
    }

    /**
     * The solution these reconstructions stand for: the best of the last solve, taken when this
     * copy is made, so a later compute of the same reconstruction cophylogeny doesn't change it.
     */
    public ReconstructionSolution getSolution() {
        return solution;
    }

    /**
     * True when the selected reconstruction has the events of the solution.
     */
    public boolean isValid() {
        // A reconstruction may derive other events than the solution has; only those that match
        // count as valid.
        return !rootMappings.isEmpty() && getSolution() != null && getParasiteRoot().getDerivedEvents().equals(getSolution().getEvents());
    }

    /**
     * The label of the host the parasite root is mapped to, or "" without a reconstruction.
     */
    public String getRootMappingName() {
        return rootMappings.isEmpty() ? "" : getParasiteRoot().getHostMapping();
    }

    private void selectFirstReconstruction() {
        // reconstructionNumber counts steps from the first reconstruction. Each successful step
        // adds 1, whether it stays in the root mapping or moves to the next one.
        rootMappingIndex = 0;
        reconstructionNumber = 0;
        if (!rootMappings.isEmpty()) {
            getParasiteRoot().initFirstReconstruction(rootMappings.get(0));
        }
    }

    private boolean step() {
        if (rootMappings.isEmpty()) {
            return false;
        }
        // Steps within the current root mapping first. Once that is exhausted, it starts on the
        // first reconstruction of the next root mapping.
        if (getParasiteRoot().nextReconstruction()) {
            reconstructionNumber++;
            return true;
        }
        if (rootMappingIndex + 1 < rootMappings.size()) {
            getParasiteRoot().initFirstReconstruction(rootMappings.get(++rootMappingIndex));
            reconstructionNumber++;
            return true;
        }
        return false;
    }

    private boolean stepBack() {
        if (rootMappings.isEmpty()) {
            return false;
        }
        if (getParasiteRoot().previousReconstruction()) {
            reconstructionNumber--;
            return true;
        }
        if (rootMappingIndex > 0) {
            // Crossing back into the previous root mapping. The numbering agrees with step only if
            // this enters at that mapping's last reconstruction.
            getParasiteRoot().initPreviousReconstruction(rootMappings.get(--rootMappingIndex));
            reconstructionNumber--;
            return true;
        }
        return false;
    }

    /**
     * Selects the next reconstruction, with onlyValid the next valid one. Returns false at the
     * end, which keeps the selection; the second argument is not used.
     */
    public boolean nextReconstruction(final boolean onlyValid, final boolean unused) {
        // The search below moves the tree before it knows whether a match exists, so the start is
        // remembered to restore it.
        long current = reconstructionNumber;
        while (step()) {
            if (!onlyValid || isValid()) {
                return true;
            }
        }
        // Restoring replays from the first reconstruction, which takes as many steps as the
        // remembered number.
        chooseReconstruction(current);
        return false;
    }

    /**
     * The mirror of nextReconstruction.
     */
    public boolean previousReconstruction(final boolean onlyValid) {
        long current = reconstructionNumber;
        while (stepBack()) {
            if (!onlyValid || isValid()) {
                return true;
            }
        }
        chooseReconstruction(current);
        return false;
    }

    /**
     * Selects the reconstruction with the given number; a number out of range returns false and
     * keeps the selection.
     */
    public boolean chooseReconstruction(final long number) {
        long current = reconstructionNumber;
        // Numbers can only be reached by stepping from the first, so choosing number n takes n
        // steps.
        selectFirstReconstruction();
        while (reconstructionNumber < number && step()) {
        }
        // Without root mappings the number stays 0, so even 0 returns false. A negative number
        // never matches.
        if (!rootMappings.isEmpty() && reconstructionNumber == number) {
            return true;
        }
        // Out of range: the old selection is rebuilt by stepping to its number again.
        selectFirstReconstruction();
        while (reconstructionNumber < current && step()) {
        }
        return false;
    }

}
