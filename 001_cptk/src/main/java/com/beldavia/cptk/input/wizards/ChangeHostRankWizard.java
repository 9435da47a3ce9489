/*
 * Asks for a new timezone rank for a host node and accepts it only if it lies between the parent's
 * rank and the children's rank. The accepted value is then read through getRank, which stays 0
 * until a finish succeeds.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.input.dao.InputHostNode;

import org.eclipse.jface.wizard.Wizard;

public class ChangeHostRankWizard extends Wizard {

	private ChangeHostRankWizardPage changeHostRankWizardPage;
	private InputHostNode node;
	private int rank;

	public ChangeHostRankWizard(InputHostNode node) {

		this.node = node;
	}

	public boolean performFinish() {

		int rank = this.changeHostRankWizardPage.getValue();

		if (rank < 0) {
			this.changeHostRankWizardPage.setDescription("The timezone must be greater than 0.");
			return false;
		}
		int pRank = this.node.getParentRank();
		// Example: with parent rank 2 and child rank 5, values 2 to 5 pass; 1 fails here and 6
		// fails the next check, which leaves skip.
		if (pRank > rank) {
			this.changeHostRankWizardPage.setDescription("The timezone must be greater or equal than the timezone from the parent [" +
					pRank + "].");
			return false;
		}
		int cRank = this.node.getChildRank();
		if (!this.node.isLeaf() && cRank < rank) {
			this.changeHostRankWizardPage.setDescription("The timezone must be lower or equal to the smallest timezone from the children [" +
					cRank + "].");
			return false;
		}

		this.rank = rank;
		return true;
	}

	@Override
	public void addPages() {

		this.changeHostRankWizardPage = new ChangeHostRankWizardPage("Change label", this.node.getRank());
		this.addPage(this.changeHostRankWizardPage);
		super.addPages();
	}

	public int getRank() {

		return rank;
	}
}
