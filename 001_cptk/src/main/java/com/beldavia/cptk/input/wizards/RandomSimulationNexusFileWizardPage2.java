/*
 * Second page of the simulation wizard: it lays out labelled controls in a two-column grid and
 * offers getters that turn their state into simulation parameters. Fractional settings are held as
 * integer spinner values with a digit count, and getValue scales them back, so each spinner's
 * range and digits set both the allowed range and the precision. The getters read the widgets
 * directly, so they work only after createControl has run and before the controls are disposed.
 */
package com.beldavia.cptk.input.wizards;

import java.util.Random;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * The parameters of a simulation of parasites evolving along a random host tree. Probabilities
 * are entered in hundredths, the preferential host switch alpha in tenths.
 */
public class RandomSimulationNexusFileWizardPage2 extends WizardPage {

	private Spinner spinnerHostLeaves;
	private Button buttonMarkov;
	private Button buttonAldous;
	private Button buttonPDA;
	private Button buttonAge;
	private Spinner spinnerCospeciationProbability;
	private Spinner spinnerSwitchingProbability;
	private Spinner spinnerHostChoosingProbability;
	private Button buttonUseMergedNodeList;
	private Spinner spinnerPreferentialHostSwitchAlpha;
	private Spinner spinnerExtinctionProbability;
	private Text textRandomSeed;

	public RandomSimulationNexusFileWizardPage2() {

		super("WizardRandomSimulationNexusFileCreationPage2");
		this.setTitle("Random Simulation Nexus File");
		this.setDescription("Sets up the simulation of the parasites on a random host tree");
	}

	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		// Whole numbers from 1 to 2500 with no decimals, starting at 10.
		spinnerHostLeaves = createSpinner(composite, "Number of host leaves", 1, 2500, 0, 10);

		new Label(composite, SWT.NONE).setText("Tree Model");
		Composite compositeTreeModel = new Composite(composite, SWT.NONE);
		// The four radio buttons sit in their own four-column composite, so SWT treats them as one
		// exclusive group, apart from the page's other controls; Age starts selected.
		compositeTreeModel.setLayout(new GridLayout(4, false));
		buttonMarkov = new Button(compositeTreeModel, SWT.RADIO);
		buttonMarkov.setText("Markov (β=0)");
		buttonAldous = new Button(compositeTreeModel, SWT.RADIO);
		buttonAldous.setText("Aldous (β=-1)");
		buttonPDA = new Button(compositeTreeModel, SWT.RADIO);
		buttonPDA.setText("PDA (β=-1.5)");
		buttonAge = new Button(compositeTreeModel, SWT.RADIO);
		buttonAge.setText("Age");
		buttonAge.setSelection(true);

		// With two digits, 60 means 0.60, and the range 0 to 100 covers probabilities 0.00 to
		// 1.00.
		spinnerCospeciationProbability = createSpinner(composite, "Cospeciation probability", 0, 100, 2, 60);
		spinnerSwitchingProbability = createSpinner(composite, "Switching probability", 0, 100, 2, 20);
		spinnerHostChoosingProbability = createSpinner(composite, "Host choosing probability", 0, 100, 2, 50);
		new Label(composite, SWT.NONE).setText("Switch to every living host");
		buttonUseMergedNodeList = new Button(composite, SWT.CHECK);
		buttonUseMergedNodeList.setSelection(true);
		// One digit: the range 0 to 100 means alpha 0.0 to 10.0, starting at 1.0.
		spinnerPreferentialHostSwitchAlpha = createSpinner(composite, "Preferential host switch alpha", 0, 100, 1, 10);
		spinnerExtinctionProbability = createSpinner(composite, "Extinction probability", 0, 100, 2, 10);

		new Label(composite, SWT.NONE).setText("Random Seed Value");
		textRandomSeed = new Text(composite, SWT.BORDER);
		textRandomSeed.setText("auto");
		textRandomSeed.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		setControl(composite);
	}

	private Spinner createSpinner(Composite composite, String text, int minimum, int maximum, int digits, int selection) {

		new Label(composite, SWT.NONE).setText(text);
		Spinner spinner = new Spinner(composite, SWT.BORDER);
		// setValues takes selection, minimum, maximum, digits, increment and page increment, so
		// arrow keys step by one unit of the last digit and page keys by ten units.
		spinner.setValues(selection, minimum, maximum, digits, 1, 10);
		spinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return spinner;
	}

	private double getValue(Spinner spinner) {

		// Example: selection 20 with 2 digits gives 20 / 10^2 = 0.2; with 0 digits the value comes
		// back unchanged.
		return spinner.getSelection() / Math.pow(10, spinner.getDigits());
	}

	public int getHostLeaves() {
		return spinnerHostLeaves.getSelection();
	}

	/**
	 * The returned names are passed to the TreeGenerator as the tree model.
	 */
	public String getModel() {
		if (buttonMarkov.getSelection())
			return "MARKOV";
		else if (buttonAldous.getSelection())
			return "ALDOUS";
		else if (buttonPDA.getSelection())
			return "PDA";
		// Reached when none of the other three buttons is selected, which includes the initial
		// state.
		return "AGE";
	}

	public double getCospeciationProbability() {
		return getValue(spinnerCospeciationProbability);
	}

	public double getSwitchingProbability() {
		return getValue(spinnerSwitchingProbability);
	}

	public double getHostChoosingProbability() {
		return getValue(spinnerHostChoosingProbability);
	}

	public boolean isUseMergedNodeList() {
		return buttonUseMergedNodeList.getSelection();
	}

	public double getPreferentialHostSwitchAlpha() {
		return getValue(spinnerPreferentialHostSwitchAlpha);
	}

	public double getExtincrionProbability() {
		return getValue(spinnerExtinctionProbability);
	}

	/**
	 * A numeric seed makes the simulation repeatable; "auto" or any other text gives an
	 * unseeded generator.
	 */
	public Random getRandom() {
		try {
			// Text such as 42 seeds the generator. A value with surrounding spaces, or one beyond
			// the long range, also fails to parse and falls back to an unseeded generator.
			return new Random(Long.parseLong(textRandomSeed.getText()));
		} catch (NumberFormatException e) {
			return new Random();
		}
	}
}
