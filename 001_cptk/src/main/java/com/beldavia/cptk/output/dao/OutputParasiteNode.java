package com.beldavia.cptk.output.dao;

import com.beldavia.cptk.common.api.IPositionParasiteNode;
import com.beldavia.cptk.common.dao.ParasiteRank;
import com.beldavia.cptk.common.log.CophylogenyLogger;
import com.beldavia.cptk.common.util.Tupel;
import com.beldavia.cptk.reconstruction.dao.EventType;
import com.beldavia.cptk.reconstruction.dao.ReconstructionChildMapping;
import com.beldavia.cptk.reconstruction.dao.ReconstructionElement;
import com.beldavia.cptk.reconstruction.dao.ReconstructionInfo;
import com.beldavia.cptk.reconstruction.dao.ReconstructionParasiteNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PlatformUI;

public class OutputParasiteNode extends OutputNode implements IPositionParasiteNode {

	private OutputHostNode[] hostNodes;

    private ReconstructionInfo[] reconstructionInfo;

    /**
     * 0-based index of this child in the list of children of the parent
     */
    private int ownChildIndex;

    /**
     * 0-based index of the selected host node
     */
    private int hostIndex;

    /**
     * 0-based index of the selected reconstruction
     */
    private int reconstructionIndex;

    /**
     * stores the mapping of this parasite node onto it's parents in the selected reconstruction
     */
    private ReconstructionChildMapping mapping;

    /**
     * 0-based index of the selected host node for takeof node
     */
    private int takeofIndex;

    /**
     * 0-based index of the selected host node for landing node
     */
    private int landingIndex;

    /**
     * nodes horizontal distance
     * measured as discrete x-shifts from left (parasite part, i.e. leaf
     * nodes) to right (parent parasite node in case it exists,
     * root node otherwise)
     */
    private int xShift;

    private int xShiftDistance;

    /**
     * discrete y-shift from top (takeoff node, i.e. parasite is on parent
     * host node but has taken off one or more times) or from bottom
     * (equal to the actual host node)
     */
    private int yShift;

    private int yShiftDistance;

    /**
     * store the host nodes positions that this
     * parasite node target node needs to pass
     */
    private List<Point> edgePositions;

    private ParasiteRank rank;

    private List<OutputHostNode> associations;

    /**
     * hostNodes is not set here, so getAssociation() and setHostIndex() fail until setHostNodes()
     * has been called. associations stays empty until setHostIndex().
     */
    public OutputParasiteNode(final ReconstructionParasiteNode reconstructionParasiteNode, final int ownChildIndex) {
        super(reconstructionParasiteNode);
        this.ownChildIndex = ownChildIndex;
        setRank(reconstructionParasiteNode.getRank());
        associations = new ArrayList<>();
        reconstructionIndex = 0;
        takeofIndex = 0;
        landingIndex = 0;
        reconstructionInfo = reconstructionParasiteNode.getReconstructionInfo();
        edgePositions = new ArrayList<>();
    }

    @Override
    public OutputParasiteNode getParent() {
        return (OutputParasiteNode) super.getParent();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<OutputParasiteNode> getChildren() {
        return (List<OutputParasiteNode>) super.getChildren();
    }

    /**
     * Keeps a lifted node on its host edge by turning the vertical offset into a horizontal one
     * along the edge's slope towards the parent host. For example, with the parent host 40 to the
     * left and 20 above (divX/divY = 2) and a vertical shift of 10, the x offset grows by 20.
     * Reads the xShift and yShift fields, so both must be set before this is called.
     */
    private int getShiftX() {
        if (getShiftY() != 0 && getAssociation().getParent() != null) {
            double divX = (getAssociation().getParent().getPosX() - getAssociation().getPosX());
            double divY = (getAssociation().getParent().getPosY() - getAssociation().getPosY());
            return xShift * xShiftDistance + (int) Math.round((getShiftY() * divX / divY));
        }
        return xShift * xShiftDistance;
    }

    private int getShiftY() {
        return yShift * yShiftDistance;
    }

    /**
     * Same slope correction as getShiftX(), but for explicit shifts and an explicit host, so edge
     * bend points can be placed on any host edge without touching this node's fields. It still
     * needs xShiftDistance and yShiftDistance, which calcNodePositions loads.
     */
    private int getShiftX(final int xShift, final int yShift, final OutputHostNode association) {
        if (yShift != 0 && association.getParent() != null) {
            double divX = (association.getParent().getPosX() - association.getPosX());
            double divY = (association.getParent().getPosY() - association.getPosY());
            return xShift * xShiftDistance + (int) Math.round((getShiftY(yShift) * divX / divY));
        }
        return xShift * xShiftDistance;
    }

    private int getShiftY(final int yShift) {
        return yShift * yShiftDistance;
    }

    public List<Point> getEdgePositions() {
        return edgePositions;
    }

    public void setEdgePositions(final List<Point> edgePositions) {
        this.edgePositions = edgePositions;
    }

    public ParasiteRank getRank() {
        return rank;
    }

    public void setRank(final ParasiteRank rank) {
        this.rank = rank;
    }

    public int getOwnChildIndex() {
        return ownChildIndex;
    }

    public void setOwnChildIndex(final int ownChildIndex) {
        this.ownChildIndex = ownChildIndex;
    }

    public List<OutputHostNode> getAssociations() {
        return associations;
    }

    public OutputHostNode getAssociation() {
        return hostNodes[hostIndex];
    }

    /**
     * reconstructionInfo is indexed by hostIndex, the same index used for hostNodes, so
     * reconstructionIndex is only meaningful for the current hostIndex.
     */
    public ReconstructionElement getReconstruction() {
        return reconstructionInfo[hostIndex].getReconstructions().get(reconstructionIndex);
    }

    public List<ReconstructionElement> getReconstructions() {
        return reconstructionInfo[hostIndex].getReconstructions();
    }

    public void setHostNodes(final OutputHostNode[] hostNodes) {
        this.hostNodes = hostNodes;
    }

    public int getHostIndex() {
        return hostIndex;
    }

    /**
     * After this, associations holds exactly the selected host. hostNodes must be set first, and
     * hostIndex must be a valid index into it.
     */
    public void setHostIndex(final int hostIndex) {
        this.hostIndex = hostIndex;
        associations.clear();
        associations.add(hostNodes[hostIndex]);
    }

    /**
     * Sums this node's direct events with those of all descendants under their selected
     * reconstructions.
     */
    public EventType getDerivedEvents() {
        ReconstructionElement reconstruction = getReconstruction();
        if (reconstruction != null) {
            EventType derivedEvents = new EventType(reconstruction.getDirectEvents());
            for (OutputParasiteNode child : getChildren()) {
                derivedEvents = derivedEvents.add(child.getDerivedEvents());
            }
            return derivedEvents;
        }
        else {
            return null;
        }
    }

    public EventType getDirectEvents() {
        ReconstructionElement reconstruction = getReconstruction();
        if (reconstruction != null) {
            return reconstruction.getDirectEvents();
        }
        else {
            return null;
        }
    }

    public ReconstructionChildMapping getMapping() {
        return mapping;
    }

    public void setMapping(final ReconstructionChildMapping mapping) {
        this.mapping = mapping;
    }

    /**
     * The mapping lists host indices, and takeofIndex picks one of them. This needs a mapping from
     * setMapping; initFirstReconstruction and initPreviousReconstruction set it only on children.
     */
    public OutputHostNode getTakeofNode() {
        return hostNodes[mapping.getChildTakeof().get(takeofIndex)];
    }

    public int getTakeofIndex() {
        return takeofIndex;
    }

    public void setTakeofIndex(final int takeofIndex) {
        this.takeofIndex = takeofIndex;
    }

    public OutputHostNode getLandingNode() {
        return hostNodes[mapping.getChildLanding().get(landingIndex)];
    }

    public int getLandingIndex() {
        return landingIndex;
    }

    public void setLandingIndex(final int landingIndex) {
        this.landingIndex = landingIndex;
    }

    public String getToolTipText() {
        return new StringBuilder(String.valueOf(getLabel())).append(" (").append(getRank().toString()).append(")").toString();
    }

    public String getRankText() {
        return rank.toString();
    }

    public String getHostMapping() {
        String hostMapping = "";
        // A negative hostIndex gives an empty label.
        if (hostIndex >= 0) {
            hostMapping = hostNodes[hostIndex].getLabel();
        }
        return hostMapping;
    }

    /**
     * Checks if this node counts as a cospeciation: either it is a leaf and leaves are
     * included, or hostIndex >= 0 and the direct events contain cospeciations > 0
     * 
     * @param includeLeaves
     *            if true, leaf nodes always count as cospeciations
     * @return true if this node counts as a cospeciation
     */
    public boolean isCospeciation(final boolean includeLeaves) {
        if (includeLeaves && isLeaf()
                || (hostIndex >= 0 && getDirectEvents().getCospeciations() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Returns how many levels this node must be lifted on the given host. This is the deepest
     * chain of descendants sitting on that host without being a cospeciation, plus one for this
     * node if it qualifies. Leaves return 0 and count as cospeciations, so they never add a level.
     */
    private int calcYShift(final OutputHostNode association) {
        OutputHostNode currentAssociation = getAssociation();
        int result = 0;
        if (isLeaf()) {
            return result;
        }
        for (OutputParasiteNode child : getChildren()) {
            result = Math.max(result, child.calcYShift(association));
        }

        if (currentAssociation.equals(association) && !isCospeciation(true)) {
            result++;
        }
        return result;
    }

    /**
     * Calculate the x/y index shift for this parasites nodes depending on
     * the number of child nodes and the children levels.
     */
    @Override
    public Tupel<Integer, Integer> calcNodePositions(final int nextLeafPosX) {
        // Children are laid out inside this call, after this node has stored its own yShift,
        // because a child reads getParent().yShift to decide how many levels of a shared host it
        // claims. Any exception is logged and swallowed, leaving whatever positions were computed
        // so far. The argument is not used, and the result is always null.
        try {
        	// The distances are reread from the preferences on every call, so changed settings
        	// take effect on the next layout.
        	IPreferenceStore store = PlatformUI.getPreferenceStore();
            xShiftDistance = store
                    .getInt("com.beldavia.cptk.output.viewer.name.parasite.shift.xdistance");
            yShiftDistance = store
                    .getInt("com.beldavia.cptk.output.viewer.name.parasite.shift.ydistance");
            OutputHostNode currentAssociation = getAssociation();
            List<Integer> shifts = currentAssociation.getParasiteShifts();

            if (isLeaf()) {
                yShift = 0;
                xShift = shifts.get(0) + 1;
                // When the parent sits on the same host, the columns on levels 0 up to the
                // parent's yShift are claimed too. This keeps later parasites on this host to the
                // right of the vertical line up to the parent.
                if (getParent() != null && getParent().getAssociation().equals(currentAssociation)) {
                    for (int i = yShift; i <= getParent().yShift; i++) {
                        if (shifts.size() <= i) {
                            shifts.add(xShift);
                        }
                        else {
                            shifts.set(i, xShift);
                        }
                    }
                }
                shifts.set(0, xShift);
            }
            else {
                yShift = calcYShift(currentAssociation);
                // A cospeciation is drawn on the host node itself, so any lift is dropped.
                if (getDirectEvents().getCospeciations() != 0) {
                    yShift = 0;
                }

                // The column is right of both the host's minimum and the last column used on this
                // node's level. A level not yet in the list starts at column 1.
                xShift = Math.max(currentAssociation.getMinParasiteShift() + 1,
                        shifts.size() > yShift ?
                                shifts.get(yShift) + 1 : 1);
                // Levels below this node are raised to at least one column left of it, so a node
                // placed later on a lower level lands at this column or further right.
                for (int i = 0; i < yShift; i++) {
                    if (shifts.size() <= i) {
                        shifts.add(xShift - 1);
                    }
                    else {
                        shifts.set(i, Math.max(shifts.get(i), xShift - 1));
                    }
                }
                // At this point the list has at least yShift entries after the loop above, so it
                // grows by at most one, at index yShift.
                if (shifts.size() <= yShift) {
                    shifts.add(xShift);
                }
                else {
                    shifts.set(yShift, xShift);
                }

                if (getParent() != null && getParent().getAssociation().equals(currentAssociation)) {
                    for (int i = yShift; i <= getParent().yShift; i++) {
                        if (shifts.size() <= i) {
                            shifts.add(xShift);
                        }
                        else {
                            shifts.set(i, Math.max(shifts.get(i), xShift));
                        }
                    }
                }
                // Each child's edge is computed right after its position, so the next sibling sees
                // the columns that edge reserved. As everywhere, a child's mapping is the one at its
                // own child index.
                for (OutputParasiteNode child : getChildren()) {
                    child.calcNodePositions(-1);
                    child.calcEdgePositions(getReconstruction().getChildMappings()[child.getOwnChildIndex()],
                            getAssociation(), isCospeciation(true), child.getTakeofIndex(),
                            child.getLandingIndex());
                }
            }

            // Positions are set last, since getShiftX() depends on the xShift and yShift just
            // computed.
            setPosX(getAssociation().getPosX() + getShiftX());
            setPosY(getAssociation().getPosY() + getShiftY());
        }
        catch (Exception e) {
            CophylogenyLogger.logError("Error while computing the positions for OutputParasiteNode", e);
        }
        return null;
    }

    /**
     * Calculates the edge path from this node up to the parent's host node, including the
     * case where the parasite takes of and jumps to another host.
     * 
     * @param childMapping
     * @param parentAssociation
     * @param isCospeciationBottom
     * @param takeofIndex
     * @param landingIndex
     */
    protected void calcEdgePositions(final ReconstructionChildMapping childMapping,
            final OutputHostNode parentAssociation, final boolean isCospeciationBottom,
            final int takeofIndex, final int landingIndex) {
        // Points are inserted at the front, so edgePositions ends up ordered from the parent's
        // host down to this node. The local xShift and yShift shadow the fields; this.xShift and
        // this.yShift are this node's own placement. A node without a host keeps its previous edge
        // points.
        OutputHostNode currentAssociation = getAssociation();
        Point edgePosition;
        int xShift = 0;
        int yShift = 0;
        List<Integer> shifts;
        edgePosition = null;
        if (currentAssociation == null) {
            return;
        }
        edgePositions = new ArrayList<>();

        OutputHostNode tempAssociation = currentAssociation;
        if (!childMapping.isHostswitch()) {
            if (!tempAssociation.equals(parentAssociation)) {
                tempAssociation.setMinParasiteShift(this.xShift);
                tempAssociation = tempAssociation.getParent();
                // Each host passed between this node and the parent's host gets a bend point in
                // its next free bottom-level column. Its minimum is raised so later parasites pass
                // to its right.
                while (tempAssociation != null && !tempAssociation.equals(parentAssociation)) {
                    shifts = tempAssociation.getParasiteShifts();
                    xShift = Math.max(shifts.get(0) + 1, tempAssociation.getMinParasiteShift() + 1);

                    edgePosition = new Point(
                            tempAssociation.getPosX() + (xShift) * xShiftDistance,
                            tempAssociation.getPosY());
                    shifts.set(0, xShift);
                    tempAssociation.setMinParasiteShift(xShift);
                    edgePositions.add(0, edgePosition);
                    tempAssociation = tempAssociation.getParent();
                }

                // Without a cospeciation the parent is lifted, so the edge also needs a point on
                // the parent's host. Levels from 0 up to below the parent's yShift are claimed at
                // that column.
                if (!isCospeciationBottom) {
                    shifts = tempAssociation.getParasiteShifts();
                    xShift = Math.max(shifts.get(0) + 1, tempAssociation.getMinParasiteShift() + 1);

                    edgePosition = new Point(
                            tempAssociation.getPosX() + (xShift) * xShiftDistance,
                            tempAssociation.getPosY());
                    for (int i = 0; i < getParent().yShift; i++) {
                        shifts.set(i, xShift);
                    }

                    edgePositions.add(0, edgePosition);
                    tempAssociation = tempAssociation.getParent();
                }
            }
        }
        else {
            // For a host switch the path goes up from this node's host to the landing host, down a
            // vertical line at the landing host, across to the takeoff host, and then up to the
            // parent's host. takeofIndex and landingIndex select among the alternative hosts
            // listed in the mapping.
            OutputHostNode landingAssociation = hostNodes[childMapping.getChildLanding().get(
                    landingIndex)];
            OutputHostNode takeofAssociation = hostNodes[childMapping.getChildTakeof().get(
                    takeofIndex)];
            if (landingAssociation == null || takeofAssociation == null) {
                return;
            }
            if (!tempAssociation.equals(landingAssociation)) {
                tempAssociation = tempAssociation.getParent();
                // go upwards to be able to put a takeof at this edge
                while (tempAssociation != null && !tempAssociation.equals(landingAssociation)) {
                    shifts = tempAssociation.getParasiteShifts();
                    xShift = Math.max(shifts.get(0) + 1, tempAssociation.getMinParasiteShift() + 1);
                    edgePosition = new Point(
                            tempAssociation.getPosX() + xShift * xShiftDistance,
                            tempAssociation.getPosY());

                    shifts.set(0, xShift);
                    tempAssociation.setMinParasiteShift(xShift);
                    edgePositions.add(0, edgePosition);
                    tempAssociation = tempAssociation.getParent();
                }
                // add a shift on this edge for a line down to be able
                // to draw a takeof event
                shifts = tempAssociation.getParasiteShifts();
                xShift = Math.max(shifts.get(0) + 1, tempAssociation.getMinParasiteShift() + 1);
                edgePosition = new Point(
                        tempAssociation.getPosX() + xShift * xShiftDistance,
                        tempAssociation.getPosY());

                shifts.set(0, xShift);

                edgePositions.add(0, edgePosition);
            }
            // add another shift increment on the vertical line down
            shifts = tempAssociation.getParasiteShifts();
            // When this node itself sits on the landing host, the drop must start above this
            // node's own lift; otherwise one level up is enough. Missing levels are padded with
            // zeros, so a list of size 1 with yShift 2 gets two zeros appended.
            yShift = currentAssociation.equals(landingAssociation) ? this.yShift + 1 : 1;
            while (shifts.size() <= yShift) {
                shifts.add(0);
            }
            xShift = Math.max(shifts.get(yShift) + 1, tempAssociation.getMinParasiteShift() + 1);
            edgePosition = new Point(
                    tempAssociation.getPosX() + getShiftX(xShift, yShift, tempAssociation),
                    tempAssociation.getPosY() + getShiftY(yShift));

            shifts.set(yShift, xShift);
            edgePositions.add(0, edgePosition);
            tempAssociation = takeofAssociation;
            // When the takeoff host is the parent's host, no points are added on the takeoff host.
            if (!(parentAssociation.equals(tempAssociation))) {
                // this is the takeof association
                // increment shift for the bottom landing point
                shifts = tempAssociation.getParasiteShifts();
                yShift = 1;
                while (shifts.size() <= yShift) {
                    shifts.add(0);
                }
                xShift = Math.max(shifts.get(yShift) + 1, tempAssociation.getMinParasiteShift() + 1);
                edgePosition = new Point(
                        tempAssociation.getPosX() + getShiftX(xShift, yShift, tempAssociation),
                        tempAssociation.getPosY() + getShiftY(yShift));

                shifts.set(yShift, xShift);
                edgePositions.add(0, edgePosition);
                tempAssociation.setMinParasiteShift(xShift);

                tempAssociation = tempAssociation.getParent();

                // go upwards again to reach the parents host node (add connection lines on this
                // way)
                while (tempAssociation != null && !tempAssociation.equals(parentAssociation)) {
                    shifts = tempAssociation.getParasiteShifts();
                    int shiftX = Math.max(shifts.get(0) + 1, tempAssociation.getMinParasiteShift() + 1);

                    edgePosition = new Point(
                            tempAssociation.getPosX() + (shiftX) * xShiftDistance,
                            tempAssociation.getPosY());

                    shifts.set(0, shiftX);
                    tempAssociation.setMinParasiteShift(shiftX);
                    edgePositions.add(0, edgePosition);

                    tempAssociation = tempAssociation.getParent();
                }
                shifts = tempAssociation.getParasiteShifts();
                xShift = Math.max(shifts.get(0) + 1, tempAssociation.getMinParasiteShift() + 1);

                edgePosition = new Point(
                        tempAssociation.getPosX() + xShift * xShiftDistance,
                        tempAssociation.getPosY());

                shifts.set(0, xShift);
                edgePositions.add(0, edgePosition);
            }
        }
    }

    /**
     * Selects the given host node and the first reconstruction, then recursively
     * initializes the children with the first reconstruction of their mapping.
     * 
     * @param hostIndex
     */
    public void initFirstReconstruction(final int hostIndex) {
        // The child's host index comes from the entry at the child's ownChildIndex in this node's
        // selected reconstruction, so this node must select its reconstruction before its
        // children. setHostNodes must already have been called, since setHostIndex reads
        // hostNodes.
        setHostIndex(hostIndex);
        reconstructionIndex = 0;
        for (int i = 0; i < getDirectChildrenCount(); i++) {
            OutputParasiteNode child = getChildren().get(i);
            child.initFirstReconstruction(getReconstruction().getChildMappings()[child
                    .getOwnChildIndex()].getChildMapping());
            child.setMapping(getReconstruction().getChildMappings()[child.getOwnChildIndex()]);
        }
    }

    /**
     * If one of the children can switch to its next reconstruction, that is used and true is returned.
     * Else, if this node has a next reconstruction, it is selected and all children are updated
     * with their first reconstruction (initFirstReconstruction).
     * 
     * @return true if an update occured
     */
    public boolean nextReconstruction() {

        // recursively advance children
        for (int i = 0; i < getChildren().size(); i++) {
            // Works like an odometer. The first child that can still advance does so, and the
            // children before it, which could not, start again at their first reconstruction.
            // Only when no descendant can advance does this node move on and reset every child to
            // its first reconstruction. Returns false once every combination has been visited.
            OutputParasiteNode child = getChildren().get(i);
            if (child.nextReconstruction()) {
                for (int j = 0; j < i; j++) {
                    OutputParasiteNode previousChild = getChildren().get(j);
                    previousChild.initFirstReconstruction(getReconstruction().getChildMappings()[previousChild
                            .getOwnChildIndex()].getChildMapping());
                    previousChild.setMapping(getReconstruction().getChildMappings()[previousChild.getOwnChildIndex()]);
                }
                return true;
            }

        }

        if (getReconstructions().size() > this.reconstructionIndex + 1) {
            this.reconstructionIndex++;
            for (int i = 0; i < this.getDirectChildrenCount(); i++) {
                OutputParasiteNode child = getChildren().get(i);
                child.initFirstReconstruction(getReconstruction().getChildMappings()[child
                        .getOwnChildIndex()].getChildMapping());
                child.setMapping(getReconstruction().getChildMappings()[child.getOwnChildIndex()]);
            }
            return true;
        }
        return false;
    }

    /**
     * Selects the given host node and the last reconstruction, then recursively
     * initializes the children with the last reconstruction of their mapping.
     * 
     * @param hostIndex
     */
    public void initPreviousReconstruction(final int hostIndex) {
        setHostIndex(hostIndex);
        // An empty reconstruction list leaves the index at -1.
        reconstructionIndex = getReconstructions().size() - 1;
        for (int i = 0; i < getDirectChildrenCount(); i++) {
            OutputParasiteNode child = getChildren().get(i);
            child.initPreviousReconstruction(getReconstruction().getChildMappings()[child
                    .getOwnChildIndex()].getChildMapping());
            child.setMapping(getReconstruction().getChildMappings()[child.getOwnChildIndex()]);
        }
    }

    /**
     * If one of the children can switch to its previous reconstruction, that is used and true is returned.
     * Else, if this node has a previous reconstruction, it is selected and all children are updated
     * with their last reconstruction (initPreviousReconstruction).
     * 
     * @return true if an update occured
     */
    public boolean previousReconstruction() {

        // recursively step back children, in the same order as nextReconstruction, so that the
        // children before the one that steps back start again at their last reconstruction
        for (int i = 0; i < getChildren().size(); i++) {
            OutputParasiteNode child = getChildren().get(i);
            if (child.previousReconstruction()) {
                for (int j = 0; j < i; j++) {
                    OutputParasiteNode previousChild = getChildren().get(j);
                    previousChild.initPreviousReconstruction(getReconstruction().getChildMappings()[previousChild
                            .getOwnChildIndex()].getChildMapping());
                    previousChild.setMapping(getReconstruction().getChildMappings()[previousChild.getOwnChildIndex()]);
                }
                return true;
            }
        }

        if (reconstructionIndex > 0) {
            this.reconstructionIndex--;
            for (int i = 0; i < this.getDirectChildrenCount(); i++) {
                OutputParasiteNode child = getChildren().get(i);
                child.initPreviousReconstruction(getReconstruction().getChildMappings()[child
                        .getOwnChildIndex()].getChildMapping());
                child.setMapping(getReconstruction().getChildMappings()[child.getOwnChildIndex()]);
            }
            return true;
        }
        return false;
    }
}
