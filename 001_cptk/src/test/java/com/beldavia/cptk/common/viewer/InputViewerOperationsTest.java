/*
 * Runs the input editor's undoable edit operations directly against a viewer on a test shell,
 * calling execute, undo and redo with null arguments in the order an operation history would.
 * Before each test a fresh cophylogeny is read from NEXUS and a viewer is built over it. After
 * each test the shell is disposed, so edits never carry over between tests. The helpers find nodes
 * by label across both trees, find the viewer's control for a parasite node, collect leaves in
 * tree order and count crossing association lines. Together they let the tests check the effects
 * of the layout without drawing anything.
 */
package com.beldavia.cptk.common.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldavia.cptk.GuiTestSupport;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.input.operation.EditAddHostAssociationOperation;
import com.beldavia.cptk.input.operation.EditAddHostNodeOperation;
import com.beldavia.cptk.input.operation.EditCutHostSubtreeOperation;
import com.beldavia.cptk.input.operation.EditCutParasiteSubtreeOperation;
import com.beldavia.cptk.input.operation.EditDeleteHostNodeOperation;
import com.beldavia.cptk.input.operation.EditDeleteParasiteNodeOperation;
import com.beldavia.cptk.input.operation.EditRecalculateNodeOrderOperation;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputNodeControl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The input editor's edits on a viewer, without the workbench: each is executed, undone and
 * redone as the operation history would.
 */
class InputViewerOperationsTest {

	/** Every parasite leaf on the host leaf at the mirrored position: all six pairs of lines cross. */
	static final String NEXUS = """
			#NEXUS
			BEGIN TREES;
				TREE HOST = ((HA,HB)Hab,(HC,HD)Hcd)Hroot;
				TREE PARASITE = ((PA,PB)Pab,(PC,PD)Pcd)Proot;
			ENDBLOCK;
			BEGIN COPHYLOGENY;
				PHI
					PA	HD,
					PB	HC,
					PC	HB,
					PD	HA
					;
			ENDBLOCK;
			""";

	private Shell shell;
	private InputCophylogeny cophylogeny;
	/**
	 * Built on the shell in openViewer. The operations under test take it as their target and
	 * change the cophylogeny it shows.
	 */
	private InputCophylogenyViewer viewer;

	@BeforeEach
	void openViewer() throws Exception {
		shell = GuiTestSupport.createShell();
		cophylogeny = new NexusDeserializer().deserialize(NEXUS, "test.nex");
		viewer = new InputCophylogenyViewer(shell, cophylogeny, "test.nex");
	}

	@AfterEach
	void closeViewer() {
		shell.dispose();
	}

	/**
	 * Searches the host tree first. When that search gives null, the parasite search's result is
	 * returned as it is, so a label absent from both trees gives whatever that second search
	 * yields. Labels in NEXUS start with H or P, so none is found in both trees.
	 */
	private InputNode node(String label) {
		InputNode node = (InputNode) cophylogeny.getNodeByLabel(cophylogeny.getHostRoot(), label);
		return node != null ? node : (InputNode) cophylogeny.getNodeByLabel(cophylogeny.getParasiteRoot(), label);
	}

	/**
	 * Linear scan of the viewer's parasite controls, matching by node identity. It returns null if
	 * none matches.
	 */
	private InputNodeControl parasiteControl(InputNode node) {
		for (NodeControl control : viewer.parasiteNodesControls) {
			if (control.getNode() == node) {
				return (InputNodeControl) control;
			}
		}
		return null;
	}

	/**
	 * Pre-order collection: a node is added before its children are visited, so leaves come out in
	 * left-to-right tree order, e.g. HA, HB, HC, HD for the host tree.
	 */
	private static List<InputNode> leaves(InputNode node) {
		List<InputNode> leaves = new ArrayList<InputNode>();
		if (node.isLeaf()) {
			leaves.add(node);
		}
		for (InputNode child : node.getChildren()) {
			leaves.addAll(leaves(child));
		}
		return leaves;
	}

	/**
	 * Each association becomes one line from the parasite leaf's position i to the associated
	 * host's position in the host leaf list.
	 */
	private int countCrossings() {
		List<InputNode> hosts = leaves(cophylogeny.getHostRoot());
		List<int[]> lines = new ArrayList<int[]>();
		List<InputNode> parasites = leaves(cophylogeny.getParasiteRoot());
		for (int i = 0; i < parasites.size(); i++) {
			for (InputHostNode host : ((InputParasiteNode) parasites.get(i)).getAssociations()) {
				lines.add(new int[] { i, hosts.indexOf(host) });
			}
		}
		int crossings = 0;
		// Every ordered pair is tested, but only a pair where a lies left of b on the parasite
		// side and right of it on the host side counts, so each crossing pair counts once. For
		// NEXUS the lines are PA–HD (0,3), PB–HC (1,2), PC–HB (2,1) and PD–HA (3,0), and all 4·3/2
		// = 6 pairs cross.
		for (int[] a : lines) {
			for (int[] b : lines) {
				crossings += (a[0] < b[0] && a[1] > b[1]) ? 1 : 0;
			}
		}
		return crossings;
	}

	@Test
	void addingAChildToAHostLeafMovesItsAssociationsAndUndoes() throws Exception {
		InputHostNode ha = (InputHostNode) node("HA");
		InputParasiteNode pd = (InputParasiteNode) node("PD");
		EditAddHostNodeOperation operation = new EditAddHostNodeOperation(viewer, ha);

		// Adding a child to the leaf HA passes PD's association from HA to the new child. The
		// child sits at level 3, counting Hroot as 0, Hab as 1 and HA as 2. Its new label passes
		// checkNodeLabel for the child itself, so it does not clash with another node.
		operation.execute(null, null);
		InputHostNode child = ha.getChildren().get(0);
		assertEquals(List.of(child), pd.getAssociations());
		assertEquals(3, child.getLevel());
		assertTrue(cophylogeny.checkNodeLabel(child.getLabel(), child));

		// Undo removes the child and gives the association back to HA. Redo hands it to HA's first
		// child again and leaves the viewer marked dirty.
		operation.undo(null, null);
		assertTrue(ha.isLeaf());
		assertEquals(List.of(ha), pd.getAssociations());

		operation.redo(null, null);
		assertEquals(List.of(ha.getChildren().get(0)), pd.getAssociations());
		assertTrue(viewer.isDirty());
	}

	@Test
	void addingAnAssociationJoinsLeavesOnceAndEndsTheStartedLine() throws Exception {
		InputParasiteNode pa = (InputParasiteNode) node("PA");
		// The association line starts at PA's control as the phi source and the operation ends it
		// on HB. A successful execute clears the source and appends HB after PA's existing HD.
		viewer.setPhiSource(parasiteControl(pa));
		EditAddHostAssociationOperation operation = new EditAddHostAssociationOperation(viewer, (InputHostNode) node("HB"));

		assertEquals(IStatus.OK, operation.execute(null, null).getSeverity());
		assertNull(viewer.getPhiSource());
		assertEquals(List.of(node("HD"), node("HB")), pa.getAssociations());
		operation.undo(null, null);
		assertEquals(List.of(node("HD")), pa.getAssociations());

		// an inner node or an existing association is refused
		for (String host : new String[] { "Hab", "HD" }) {
			// The source is set again on each round because every execute, refused or not, clears
			// it.
			viewer.setPhiSource(parasiteControl(pa));
			assertEquals(IStatus.CANCEL, new EditAddHostAssociationOperation(viewer, (InputHostNode) node(host)).execute(null, null).getSeverity());
			assertNull(viewer.getPhiSource());
			assertEquals(List.of(node("HD")), pa.getAssociations());
		}
	}

	@Test
	void cuttingAHostSubtreeTakesItsAssociationsAlongAndUndoes() throws Exception {
		InputHostNode hab = (InputHostNode) node("Hab");
		EditCutHostSubtreeOperation operation = new EditCutHostSubtreeOperation(viewer, hab);

		// Cutting Hab removes it from the root's children, and with it the associations of the
		// parasites on its leaves: PC was on HB and PD on HA.
		operation.execute(null, null);
		assertEquals(List.of(node("Hcd")), cophylogeny.getHostRoot().getChildren());
		assertTrue(((InputParasiteNode) node("PC")).getAssociations().isEmpty());
		assertTrue(((InputParasiteNode) node("PD")).getAssociations().isEmpty());

		// Undo puts Hab back in first place, before Hcd, and restores PC's association with HB.
		operation.undo(null, null);
		assertEquals(List.of(hab, node("Hcd")), cophylogeny.getHostRoot().getChildren());
		assertEquals(List.of(node("HB")), ((InputParasiteNode) node("PC")).getAssociations());
	}

	@Test
	void deletingOrCuttingARootIsCancelled() throws Exception {
		// Each operation is refused with CANCEL on a root, and the parasite root is still the same
		// object afterwards.
		InputParasiteNode proot = cophylogeny.getParasiteRoot();
		assertEquals(IStatus.CANCEL, new EditDeleteHostNodeOperation(viewer, cophylogeny.getHostRoot()).execute(null, null).getSeverity());
		assertEquals(IStatus.CANCEL, new EditDeleteParasiteNodeOperation(viewer, proot).execute(null, null).getSeverity());
		assertEquals(IStatus.CANCEL, new EditCutParasiteSubtreeOperation(viewer, proot).execute(null, null).getSeverity());
		assertEquals(proot, cophylogeny.getParasiteRoot());
	}

	@Test
	void recalculatingTheNodeOrderRemovesCrossingsAndUndoes() throws Exception {
		// The mirrored associations make all six lines cross at the start. Recalculating the order
		// brings the count to zero, and undo restores the old order so all six crossings return.
		EditRecalculateNodeOrderOperation operation = new EditRecalculateNodeOrderOperation(viewer);
		assertEquals(6, countCrossings());

		operation.execute(null, null);
		assertEquals(0, countCrossings());

		operation.undo(null, null);
		assertEquals(6, countCrossings());
	}

}
