/*
 * Asks for a new timezone interval for a parasite node and accepts it only if it is well ordered
 * and fits between the parent's interval and the smallest child interval. Each bound is compared
 * separately. The accepted interval is built as a ParasiteRank that getRank returns, and it stays
 * null until a finish succeeds.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.common.dao.ParasiteRank;
import com.beldavia.cptk.input.dao.InputParasiteNode;

import org.eclipse.jface.wizard.Wizard;

public class ChangeParasiteRankWizard extends Wizard {

	private ChangeParasiteRankWizardPage changeParasiteRankWizardPage;
	private InputParasiteNode node;
	private ParasiteRank rank;

	public ChangeParasiteRankWizard(InputParasiteNode node) {

		this.node = node;
	}

	public boolean performFinish() {

		int rank1 = this.changeParasiteRankWizardPage.getValue1();
		int rank2 = this.changeParasiteRankWizardPage.getValue2();

		if (rank1 < 0 || rank2 < 0) {
			this.changeParasiteRankWizardPage.setDescription("The timezone values must be greater than 0.");
			return false;
		}
		if (rank1 > rank2) {
			this.changeParasiteRankWizardPage.setDescription("The second value must be greater or equal than the first value.");
			return false;
		}
		ParasiteRank pRank = this.node.getParentRank();
		// Example: with parent [2:5] and smallest child [4:8], the input [3:6] passes, since 2<=3,
		// 5<=6, 4>=3 and 8>=6. The input [1:6] stops here because 2>1.
		if (pRank.getRankFrom() > rank1) {
			this.changeParasiteRankWizardPage.setDescription("The beginning of the timezone interval must be greater or equal than the beginning of the timezone interval from the parent [" +
					pRank.getRankFrom() + ":" + pRank.getRankTo() + "].");
			return false;
		}
		if (pRank.getRankTo() > rank2) {
			this.changeParasiteRankWizardPage.setDescription("The ending of the timezone interval must be greater or equal than the ending of the timezone interval from the parent [" +
					pRank.getRankFrom() + ":" + pRank.getRankTo() + "].");
			return false;
		}
		ParasiteRank cRank = this.node.getMinChildRank();
		// The child bounds apply only to inner nodes; for a leaf the isLeaf test short-circuits,
		// so cRank is never read.
		if (!this.node.isLeaf() && cRank.getRankFrom() < rank1) {
			this.changeParasiteRankWizardPage.setDescription("The beginning of the timezone intervall must be lower or equal to the smallest beginning of the timezone interval from the children [" +
					cRank.getRankFrom() + ":" + cRank.getRankTo() + "].");
			return false;
		}
		if (!this.node.isLeaf() && cRank.getRankTo() < rank2) {
			this.changeParasiteRankWizardPage.setDescription("The ending of the timezone intervall must be lower or equal to the smallest ending of the timezone interval from the children [" +
					cRank.getRankFrom() + ":" + cRank.getRankTo() + "].");
			return false;
		}

		this.rank = new ParasiteRank(rank1, rank2);
		return true;
	}

	@Override
	public void addPages() {

		// The page's two spinners start at the node's current from and to values.
		this.changeParasiteRankWizardPage = new ChangeParasiteRankWizardPage("Change label", this.node
				.getRank().getRankFrom(), this.node.getRank().getRankTo());
		this.addPage(this.changeParasiteRankWizardPage);
		super.addPages();
	}

	public ParasiteRank getRank() {

		return rank;
	}
}
