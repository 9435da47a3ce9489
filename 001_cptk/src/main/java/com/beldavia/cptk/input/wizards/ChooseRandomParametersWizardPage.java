/*
 * Collects the settings for generating random data: the number of cycles (1 to 1,000,000, default
 * 100), one of four generation methods, a tree model, and a seed. Each group is a bordered Group
 * holding a Composite that stacks its widgets. Radio buttons in the same Composite are mutually
 * exclusive, and a listener on the associations option enables the tree-model choices only when
 * another method is chosen. The getters turn widget state into an int code, a model string and a
 * Random; all but getRandomCycles read widgets directly, so they need createControl to have run
 * first.
 */
package com.beldavia.cptk.input.wizards;

import java.util.Random;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Every field is a widget created in createControl and stays null until then.
 */
public class ChooseRandomParametersWizardPage extends WizardPage {

	private Group groupRandomCycles;

	private Composite compositeRandomCycles;

	private Label labelRandomCycles;

	private Spinner spinnerRandomCycles;

	private Group groupRandomMethod;

	private Composite compositeRandomMethod;

	private Button buttonBoth;

	private Button buttonHost;

	private Button buttonParasite;

	private Button buttonAssociations;

	private Group groupTreeParameters;

	private Composite compositeTreeModel;

	private Label labelTreeModel;

	private Button buttonMarkov;

	private Button buttonAldous;

	private Button buttonPDA;

	private Button buttonAge;

	private Group groupParameters;

	private Composite compositeParameters;

	private Label labelRandomSeed;

	private Text textRandomSeed;

	/**
	 * Constructor
	 */
	public ChooseRandomParametersWizardPage() {
		// The internal page name is fixed; the visible title is set separately below.
		super("WizardRandomNexusFileCreationPage2");
		setTitle("Random Parameters");
		setDescription("Set up the parametes for creatting the random data");
	}

	/**
	 * Create dialog elements
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.FILL);
		GridLayout layout = new GridLayout();
		// One column, so the four groups stack vertically and each fills the page width.
		layout.makeColumnsEqualWidth = true;
		composite.setLayout(layout);

		groupRandomCycles = new Group(composite, SWT.NONE);
		FillLayout groupRandomCyclesLayout = new FillLayout(SWT.HORIZONTAL);
		groupRandomCycles.setLayout(groupRandomCyclesLayout);
		GridData groupRandomCyclesLData = new GridData();
		groupRandomCyclesLData.horizontalAlignment = SWT.FILL;
		groupRandomCyclesLData.grabExcessHorizontalSpace = true;
		groupRandomCycles.setLayoutData(groupRandomCyclesLData);
		groupRandomCycles.setText("Random Cycles");

		compositeRandomCycles = new Composite(groupRandomCycles, SWT.NONE);
		GridLayout compositeRandomCyclesLayout = new GridLayout();
		compositeRandomCyclesLayout.makeColumnsEqualWidth = true;
		compositeRandomCycles.setLayout(compositeRandomCyclesLayout);

		labelRandomCycles = new Label(compositeRandomCycles, SWT.NONE);
		GridData labelRandomCyclesLData = new GridData();
		labelRandomCyclesLData.horizontalAlignment = SWT.FILL;
		labelRandomCyclesLData.grabExcessHorizontalSpace = true;
		labelRandomCycles.setLayoutData(labelRandomCyclesLData);
		labelRandomCycles.setText("Number of random cycles");

		spinnerRandomCycles = new Spinner(compositeRandomCycles, SWT.BORDER);
		GridData spinnerHostLeavesLData = new GridData();
		spinnerHostLeavesLData.horizontalAlignment = GridData.FILL;
		spinnerHostLeavesLData.grabExcessHorizontalSpace = true;
		spinnerRandomCycles.setLayoutData(spinnerHostLeavesLData);
		// Cycles range from 1 to 1,000,000 and start at 100.
		spinnerRandomCycles.setMinimum(1);
		spinnerRandomCycles.setMaximum(1000000);
		spinnerRandomCycles.setSelection(100);

		groupRandomMethod = new Group(composite, SWT.NONE);
		FillLayout groupRandomMethodLayout = new FillLayout(SWT.HORIZONTAL);
		groupRandomMethod.setLayout(groupRandomMethodLayout);
		GridData groupRandomMethodLData = new GridData();
		groupRandomMethodLData.horizontalAlignment = SWT.FILL;
		groupRandomMethodLData.grabExcessHorizontalSpace = true;
		groupRandomMethod.setLayoutData(groupRandomMethodLData);
		groupRandomMethod.setText("Random Method");

		compositeRandomMethod = new Composite(groupRandomMethod, SWT.NONE);
		GridLayout compositeRandomMethodLayout = new GridLayout();
		compositeRandomMethodLayout.makeColumnsEqualWidth = true;
		compositeRandomMethod.setLayout(compositeRandomMethodLayout);

		// The four method buttons share compositeRandomMethod, so SWT keeps exactly one of them
		// selected.
		buttonBoth = new Button(compositeRandomMethod, SWT.RADIO | SWT.LEFT);
		buttonBoth
				.setText("Create random trees for host and parasite species");

		buttonHost = new Button(compositeRandomMethod, SWT.RADIO | SWT.LEFT);
		buttonHost.setText("Create random trees only for host species");

		buttonParasite = new Button(compositeRandomMethod, SWT.RADIO | SWT.LEFT);
		buttonParasite.setText("Create random trees only for parasite species");

		buttonAssociations = new Button(compositeRandomMethod, SWT.RADIO | SWT.LEFT);
		// Model choices are enabled only when the associations method is not selected. SWT also
		// sends a selection event to a radio button that loses its selection, which is how they
		// become enabled again.
		buttonAssociations.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				buttonMarkov.setEnabled(!buttonAssociations.getSelection());
				buttonAldous.setEnabled(!buttonAssociations.getSelection());
				buttonPDA.setEnabled(!buttonAssociations.getSelection());
				buttonAge.setEnabled(!buttonAssociations.getSelection());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		buttonAssociations.setText("Use original trees and create random associations");
		// A programmatic setSelection fires no event, so the model buttons below are disabled
		// explicitly to match this default.
		buttonAssociations.setSelection(true);

		groupTreeParameters = new Group(composite, SWT.NONE);
		GridLayout groupTreeParametersLayout = new GridLayout();
		groupTreeParameters.setLayout(groupTreeParametersLayout);
		GridData groupTreeParametersLData = new GridData();
		groupTreeParametersLData.grabExcessHorizontalSpace = true;
		groupTreeParametersLData.horizontalAlignment = GridData.FILL;
		groupTreeParameters.setLayoutData(groupTreeParametersLData);
		groupTreeParameters.setText("Tree Parameters");

		compositeTreeModel = new Composite(groupTreeParameters, SWT.NONE);
		GridLayout compositeTreeModelLayout = new GridLayout();
		compositeTreeModelLayout.makeColumnsEqualWidth = true;
		compositeTreeModel.setLayout(compositeTreeModelLayout);
		GridData compositeTreeModelLData = new GridData();
		compositeTreeModelLData.horizontalAlignment = SWT.FILL;
		compositeTreeModelLData.grabExcessHorizontalSpace = true;
		compositeTreeModel.setLayoutData(compositeTreeModelLData);

		labelTreeModel = new Label(compositeTreeModel, SWT.NONE);
		labelTreeModel.setText("Tree Model");

		buttonMarkov = new Button(compositeTreeModel, SWT.RADIO | SWT.LEFT);
		buttonMarkov.setText("Markov (\u03b2=0)");
		// Starts disabled to match the default associations method.
		buttonMarkov.setEnabled(false);

		buttonAldous = new Button(compositeTreeModel, SWT.RADIO | SWT.LEFT);
		buttonAldous.setText("Aldous (\u03b2=-1)");
		buttonAldous.setEnabled(false);

		buttonPDA = new Button(compositeTreeModel, SWT.RADIO | SWT.LEFT);
		buttonPDA.setText("PDA (\u03b2=-1.5)");
		buttonPDA.setEnabled(false);

		buttonAge = new Button(compositeTreeModel, SWT.RADIO | SWT.LEFT);
		buttonAge.setText("Age");
		// Age is the default model; it keeps its selection while disabled, so getModel returns
		// "AGE" when the tree models are unused.
		buttonAge.setSelection(true);
		buttonAge.setEnabled(false);

		groupParameters = new Group(composite, SWT.NONE);
		FillLayout groupParametersLayout = new FillLayout(SWT.HORIZONTAL);
		groupParameters.setLayout(groupParametersLayout);
		GridData groupParametersLData = new GridData();
		groupParametersLData.horizontalAlignment = SWT.FILL;
		groupParametersLData.grabExcessHorizontalSpace = true;
		groupParameters.setLayoutData(groupParametersLData);
		groupParameters.setText("Parameters");

		compositeParameters = new Composite(groupParameters, SWT.NONE);
		GridLayout compositeParametersLayout = new GridLayout();
		compositeParametersLayout.makeColumnsEqualWidth = true;
		compositeParametersLayout.numColumns = 2;
		compositeParameters.setLayout(compositeParametersLayout);

		labelRandomSeed = new Label(compositeParameters, SWT.NONE);
		labelRandomSeed.setText("Random Seed Value");

		textRandomSeed = new Text(compositeParameters, SWT.BORDER);
		// "auto" does not parse as a long, so by default getRandom returns an unseeded generator.
		textRandomSeed.setText("auto");
		GridData textRandomSeedLData = new GridData();
		textRandomSeedLData.horizontalAlignment = SWT.FILL;
		textRandomSeedLData.grabExcessHorizontalSpace = true;
		textRandomSeed.setLayoutData(textRandomSeedLData);

		composite.layout();
		setControl(composite);
	}

	/**
	 * Get x, the number of random cycles
	 * 
	 * @return x, the number of random cycles
	 */
	public int getRandomCycles() {
		// Returns 0 before createControl has built the spinner.
		if (spinnerRandomCycles != null) {
			return spinnerRandomCycles.getSelection();
		}
		return 0;
	}

	/**
	 * Get method to create random data
	 * 
	 * @return method to create random data, one of 0 (host and parasite
	 *         trees), 1 (host tree), 2 (parasite tree), or 3 (associations)
	 */
	public int getRandomMethod() {
		// Checked in this order, with 3 (associations) returned if no button reports a selection.
		if (buttonBoth.getSelection()) 
			return 0;
		if (buttonHost.getSelection()) 
			return 1;
		if (buttonParasite.getSelection()) 
			return 2;
		if (buttonAssociations.getSelection())
			return 3;
		return 3;
	}

	/**
	 * Get the tree model, one of "MARKOV", "ALDOUS", "PDA", "AGE"
	 * 
	 * @return tree model, one of "MARKOV", "ALDOUS", "PDA", "AGE"
	 */
	public String getModel() {
		// Reads the selection whether or not the buttons are enabled, so a model is returned even
		// when the method is associations.
		if (buttonMarkov.getSelection())
			return "MARKOV";
		if (buttonAldous.getSelection()) {
			return "ALDOUS";
		}
		if (buttonPDA.getSelection()) {
			return "PDA";
		}
		if (buttonAge.getSelection()) {
			return "AGE";
		}
		return "AGE";
	}

	/**
	 * Get the random generator to use.
	 * 
	 * @return random generator
	 */
	public Random getRandom() {
		// Starts unseeded and is replaced only if the text parses as a long. For example, "42"
		// gives new Random(42), a repeatable sequence, while "auto" or "4.2" throws, the exception
		// is ignored and the unseeded generator is kept. Each call creates a fresh generator.
		Random rand  = new Random();
		String seed = textRandomSeed.getText();
		if (seed != null && !seed.equals("")) {
			try {
				rand = new Random(Long.parseLong(seed));
			} catch (Exception e) {
			}
		}
		return rand;
	}
}
