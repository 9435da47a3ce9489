/*
 * Collects reconstruction costs and options from two wizard pages and writes them to the
 * InputCophylogeny when the wizard finishes. addPages builds the costs page and then the options
 * page, and performFinish reads the widgets of both. Finishing first checks every option text,
 * then builds BigDecimal costs, then gathers combo indexes and option texts into a map. Costs and
 * options are stored only after every check passes, so a rejected finish leaves the cophylogeny
 * unchanged.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.common.constants.OptionsConstants;
import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.input.dao.InputCophylogeny;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Text;

public class ChangeCophylogenyPropertiesWizard extends Wizard {

	private ChooseCophylogenyCostsWizardPage chooseCophylogenyCostsWizardPage;
	private ChooseCophylogenyOptionsWizardPage chooseCophylogenyOptionsWizardPage;
	private InputCophylogeny cophylogeny;

	public ChangeCophylogenyPropertiesWizard(InputCophylogeny cophylogeny) {

		this.cophylogeny = cophylogeny;
		this.setWindowTitle("Reconstruction Properties");
	}

	public boolean performFinish() {

		//iterate over chosen options
		for (Map.Entry<String, Text> e : this.chooseCophylogenyOptionsWizardPage.getTexts().entrySet()) {

			//check the option or return false and set error message
			if (!OptionsConstants.checkOption(e.getKey(), e.getValue().getText())) {

				// The same message goes to both pages so that it shows on whichever page is
				// visible, and returning false keeps the wizard open.
				String msg = "Error parsing the option " + e.getKey() + ".";
				this.chooseCophylogenyCostsWizardPage.setMessage(msg);
				this.chooseCophylogenyOptionsWizardPage.setMessage(msg);

				return false;
			}
		}

		//create the costs
		ReconstructionCosts costs = new ReconstructionCosts();
		Map<String, String> options = new HashMap<>();

		// Only one cost set is read: the scale values in probabilistic mode, or the typed texts
		// otherwise. PROBABILITYCOSTS records the choice as "1" or "0".
		if (this.chooseCophylogenyCostsWizardPage.useProbabilisticValues()) {

			//create the costs
			for (Map.Entry<String, Scale> e : this.chooseCophylogenyCostsWizardPage.getPScales().entrySet()) {
				BigDecimal value = chooseCophylogenyCostsWizardPage.
						transformFromControlValue(e.getValue().getSelection());
				costs.put(e.getKey(), value);
			}

			options.put("PROBABILITYCOSTS", "1");
		} else {

			//create the costs
			for (Map.Entry<String, Text> e : this.chooseCophylogenyCostsWizardPage.getATexts().entrySet()) {
				BigDecimal value = BigDecimal.ZERO;
				try {
					// BigDecimal accepts text such as "1.5" or "2E3"; an empty or non-numeric text
					// such as "abc" throws and aborts the finish.
					value = new BigDecimal(e.getValue().getText());
				} catch (NumberFormatException ex) {

					String msg = "\"" + e.getValue().getText() + "\" is no valid input for the " + e.getKey()
							.toLowerCase() + "costs.";
					this.chooseCophylogenyCostsWizardPage.setMessage(msg);
					this.chooseCophylogenyOptionsWizardPage.setMessage(msg);

					return false;
				}
				costs.put(e.getKey(), value);
			}

			options.put("PROBABILITYCOSTS", "0");
		}

		//add values of combos
		for (Map.Entry<String, Combo> e : this.chooseCophylogenyOptionsWizardPage.getCombos().
				entrySet()) {
			// A combo stores its selection index, not its text, for example "2" for the third
			// entry; SWT gives -1 when nothing is selected.
			String value = String.valueOf(e.getValue().getSelectionIndex());
			options.put(e.getKey(), value);
		}

		//add values of texts
		for (Map.Entry<String, Text> e : this.chooseCophylogenyOptionsWizardPage.getTexts().
				entrySet()) {
			// Text options are put after the combos, so a key found in both maps keeps the text
			// value.
			String value = e.getValue().getText();
			options.put(e.getKey(), value);
		}

		this.cophylogeny.setCosts(costs);
		this.cophylogeny.setOptions(options);

		return true;
	}

	@Override
	public void addPages() {

		this.chooseCophylogenyCostsWizardPage = new ChooseCophylogenyCostsWizardPage("Change Costs",
				this.cophylogeny);
		this.addPage(this.chooseCophylogenyCostsWizardPage);

		this.chooseCophylogenyOptionsWizardPage = new ChooseCophylogenyOptionsWizardPage("Change Options",
				this.cophylogeny);
		this.addPage(this.chooseCophylogenyOptionsWizardPage);

		super.addPages();
	}
}
