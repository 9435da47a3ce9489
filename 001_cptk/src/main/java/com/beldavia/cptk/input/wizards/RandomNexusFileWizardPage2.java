/*
 * Builds the second page of the random Nexus wizard, a form of tree parameters, a leaf association
 * mode and a random seed, which other pages read through getters instead of listening to events.
 * createControl stacks three groups in one grid column: leaf-count spinners with tree-model
 * radios, association radios, and the seed field. Each getter reads the live widget state, so it
 * works only after createControl has run and while the controls exist. The defaults are 10 host
 * and 10 parasite leaves, the Age model, multiple associations and the seed text auto.
 */
package com.beldavia.cptk.input.wizards;

import java.util.Random;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import com.beldavia.cptk.reconstruction.constants.StatisticConstants;

public class RandomNexusFileWizardPage2 extends WizardPage {

	private Group groupTreeParameters;
	private Composite compositeLeaves;
	private Label labelHostLeaves;
	private Label labelParasiteLeaves;
	private Spinner spinnerParasiteLeaves;
	private Spinner spinnerHostLeaves;
	private Composite compositeTreeModel;
	private Label labelTreeModel;
	/**
	 * These three radios share one parent composite, so SWT keeps them mutually exclusive as one
	 * group.
	 */
	private Button buttonNoAssociation;
	private Button buttonUniqueAssociations;
	private Button buttonMultiplaAssociations;
	private Group groupLeafAssociationParameters;
	private Composite compositeLeafAssociationParameters;

	/**
	 * The four model radios share compositeTreeModel with the label, which is not a button, so
	 * they form one exclusive group.
	 */
	private Button buttonMarkov;
	private Button buttonAldous;
	private Button buttonPDA;
	private Button buttonAge;
	private Group groupParameters;
	private Composite compositeParameters;
	private Label labelRandomSeed;
	private Text textRandomSeed;

	/**
	 * The page name is fixed, and the title and description are the same strings the first random
	 * page sets.
	 */
	public RandomNexusFileWizardPage2() {

		super("WizardRandomNexusFileCreationPage2");
		this.setTitle("Random Nexus File");
		this.setDescription("Creates a Random Nexus File ressource");

	}

	/**
	 * Each braced block builds one group as a child of composite, whose GridLayout has the default
	 * single column, so the groups stack vertically and stretch across the width.
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.SINGLE);
		{
			GridLayout compositeLayout = new GridLayout();
			compositeLayout.makeColumnsEqualWidth = true;
			composite.setLayout(compositeLayout);

			groupTreeParameters = new Group(composite, SWT.NONE);
			GridLayout groupSampleSizesLayout = new GridLayout();
			groupTreeParameters.setLayout(groupSampleSizesLayout);
			GridData groupSampleSizesLData = new GridData();
			groupSampleSizesLData.grabExcessHorizontalSpace = true;
			groupSampleSizesLData.horizontalAlignment = GridData.FILL;
			groupTreeParameters.setLayoutData(groupSampleSizesLData);
			groupTreeParameters.setText("Tree Parameters");

			// Two equal columns are filled row by row: the two labels form the first row and the
			// two spinners the second, so each spinner sits under its label.
			compositeLeaves = new Composite(groupTreeParameters, SWT.NONE);
			GridLayout compositeHostLeavesLayout = new GridLayout();
			compositeHostLeavesLayout.makeColumnsEqualWidth = true;
			compositeHostLeavesLayout.numColumns = 2;
			compositeLeaves.setLayout(compositeHostLeavesLayout);
			GridData compositeHostLeavesLData = new GridData();
			compositeHostLeavesLData.horizontalAlignment = GridData.FILL;
			compositeLeaves.setLayoutData(compositeHostLeavesLData);

			labelHostLeaves = new Label(compositeLeaves, SWT.NONE);
			GridData labelHostLeavesLData = new GridData();
			labelHostLeavesLData.horizontalAlignment = GridData.FILL;
			labelHostLeavesLData.grabExcessHorizontalSpace = true;
			labelHostLeaves.setLayoutData(labelHostLeavesLData);
			labelHostLeaves.setText("Number of host leaves");

			labelParasiteLeaves = new Label(compositeLeaves, SWT.NONE);
			GridData labelParasiteLeavesLData = new GridData();
			labelParasiteLeavesLData.horizontalAlignment = GridData.FILL;
			labelParasiteLeaves.setLayoutData(labelParasiteLeavesLData);
			// The grab flag is set after the GridData is attached, and it still applies because
			// the same object is read when layout runs.
			labelParasiteLeavesLData.grabExcessHorizontalSpace = true;
			labelParasiteLeaves.setText("Number of parasite leaves");

			spinnerHostLeaves = new Spinner(compositeLeaves, SWT.BORDER);
			GridData spinnerHostLays = new GridData();
			spinnerHostLays.horizontalAlignment = GridData.FILL;
			spinnerHostLays.grabExcessHorizontalSpace = true;
			spinnerHostLeaves.setLayoutData(spinnerHostLays);
			// The maximum is raised before the selection is set; a selection above the default
			// maximum of 100, such as 500, would be clamped to 100 if it were set first. The range
			// is 1 to 2500.
			spinnerHostLeaves.setMinimum(1);
			spinnerHostLeaves.setMaximum(2500);
			spinnerHostLeaves.setSelection(10);

			spinnerParasiteLeaves = new Spinner(compositeLeaves, SWT.BORDER);
			GridData spinnerParasiteLays = new GridData();
			spinnerParasiteLays.horizontalAlignment = GridData.FILL;
			spinnerParasiteLays.grabExcessHorizontalSpace = true;
			spinnerParasiteLeaves.setLayoutData(spinnerParasiteLays);
			spinnerParasiteLeaves.setMinimum(1);
			spinnerParasiteLeaves.setMaximum(2500);
			spinnerParasiteLeaves.setSelection(10);

			compositeTreeModel = new Composite(groupTreeParameters, SWT.NONE);
			GridLayout compositeBetaSplittingModelLayout = new GridLayout();
			compositeBetaSplittingModelLayout.makeColumnsEqualWidth = true;
			compositeTreeModel.setLayout(compositeBetaSplittingModelLayout);
			GridData compositeBetaSplittingModelLData = new GridData();
			compositeBetaSplittingModelLData.horizontalAlignment = GridData.FILL;
			compositeBetaSplittingModelLData.grabExcessHorizontalSpace = true;
			compositeTreeModel.setLayoutData(compositeBetaSplittingModelLData);

			labelTreeModel = new Label(compositeTreeModel, SWT.NONE);
			labelTreeModel.setText("Tree Model");

			// The beta values are only label text; getModel maps the chosen radio to a name
			// string.
			buttonMarkov = new Button(compositeTreeModel, SWT.RADIO | SWT.LEFT);
			buttonMarkov.setText("Markov (β=0)");

			buttonAldous = new Button(compositeTreeModel, SWT.RADIO | SWT.LEFT);
			buttonAldous.setText("Aldous (β=-1)");

			buttonPDA = new Button(compositeTreeModel, SWT.RADIO | SWT.LEFT);
			buttonPDA.setText("PDA (β=-1.5)");

			buttonAge = new Button(compositeTreeModel, SWT.RADIO | SWT.LEFT);
			buttonAge.setText("Age");
			// Age is the default model, matching the value getModel falls back to.
			buttonAge.setSelection(true);

		}
		{
			groupLeafAssociationParameters = new Group(composite, SWT.NONE);
			// The horizontal FillLayout makes its single child composite fill the whole group.
			FillLayout groupLeafAssociationParametersLayout = new FillLayout(
					org.eclipse.swt.SWT.HORIZONTAL);
			groupLeafAssociationParameters.setLayout(groupLeafAssociationParametersLayout);
			GridData groupLeafAssociationParametersLData = new GridData();
			groupLeafAssociationParametersLData.horizontalAlignment = GridData.FILL;
			groupLeafAssociationParametersLData.grabExcessHorizontalSpace = true;
			groupLeafAssociationParameters
					.setLayoutData(groupLeafAssociationParametersLData);
			groupLeafAssociationParameters.setText("Leaf Association Parameters");

			compositeLeafAssociationParameters = new Composite(groupLeafAssociationParameters, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.makeColumnsEqualWidth = true;
			compositeLeafAssociationParameters.setLayout(layout);

			buttonNoAssociation = new Button(compositeLeafAssociationParameters, SWT.RADIO | SWT.LEFT);
			buttonNoAssociation.setText("Create no associations");

			buttonUniqueAssociations = new Button(compositeLeafAssociationParameters, SWT.RADIO | SWT.LEFT);
			buttonUniqueAssociations.setText("Create random associations with unique host assignments");

			buttonMultiplaAssociations = new Button(compositeLeafAssociationParameters, SWT.RADIO | SWT.LEFT);
			buttonMultiplaAssociations
					.setText("Create random associations with multiple host assignments");
			// Multiple assignments is the default, matching the fallback in getAssociation.
			buttonMultiplaAssociations.setSelection(true);

		}

		{
			groupParameters = new Group(composite, SWT.NONE);
			FillLayout groupParametersLayout = new FillLayout(
					org.eclipse.swt.SWT.HORIZONTAL);
			groupParameters.setLayout(groupParametersLayout);
			GridData groupParametersLData = new GridData();
			groupParametersLData.horizontalAlignment = GridData.FILL;
			groupParametersLData.grabExcessHorizontalSpace = true;
			groupParameters.setLayoutData(groupParametersLData);
			groupParameters.setText("Parameters");

			compositeParameters = new Composite(groupParameters, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.makeColumnsEqualWidth = true;
			// Two columns put the seed label and the text field side by side.
			layout.numColumns = 2;
			compositeParameters.setLayout(layout);


			labelRandomSeed = new Label(compositeParameters, SWT.NONE);
			labelRandomSeed.setText("Random Seed Value");

			textRandomSeed = new Text(compositeParameters, SWT.BORDER);
			// The default text auto is not a number, so parseLong fails in getRandom and an
			// unseeded generator is used.
			textRandomSeed.setText("auto");
			GridData textLocalRandomSeedLData = new GridData();
			textLocalRandomSeedLData.horizontalAlignment = GridData.FILL;
			textLocalRandomSeedLData.grabExcessHorizontalSpace = true;
			textRandomSeed.setLayoutData(textLocalRandomSeedLData);


		}
		// Lays out the children now, after all groups and widgets have been added.
		composite.layout();

		// the wizard page needs its top-level control set
		setControl(composite);
	}

	/**
	 * Returns the spinner value, which stays within the 1 to 2500 range set on the spinner.
	 */
	public int getHostLeaves() {
		return spinnerHostLeaves.getSelection();
	}

	public int getParasiteLeaves() {
		return spinnerParasiteLeaves.getSelection();
	}

	/**
	 * Radios are checked in display order and the first selected one wins. AGE is also returned
	 * when no radio is selected.
	 */
	public String getModel() {
		if (buttonMarkov.getSelection())
			return "MARKOV";
		else if (buttonAldous.getSelection())
			return "ALDOUS";
		else if (buttonPDA.getSelection())
			return "PDA";
		else if (buttonAge.getSelection())
			return "AGE";

		return "AGE"; // should never be needed
	}

	// 0 = no associations, 1 = unique host assignments, 2 = multiple host assignments
	public int getAssociation() {

		// Checks the radios in display order. If none is selected, it returns the same constant as
		// the default radio.
		if (buttonNoAssociation.getSelection())
			return StatisticConstants.ASSOCIATION_NONE;
		else if (buttonUniqueAssociations.getSelection())
			return StatisticConstants.ASSOCIATION_UNIQUE;
		else if (buttonMultiplaAssociations.getSelection())
			return StatisticConstants.ASSOCIATION_MULTIPLE;

		return StatisticConstants.ASSOCIATION_MULTIPLE;
	}

	/**
	 * A new generator is created on every call. A text such as 42 gives new Random(42), so the
	 * same seed reproduces the same sequence. Empty text, auto, 42 with a leading space, or a
	 * number beyond the long range makes parseLong throw or is skipped, and the unseeded generator
	 * created first is returned.
	 */
	public Random getRandom(){

		Random rand = new Random();
		String seed = textRandomSeed.getText();
		if (seed != null && !seed.equals("")) {
			try {
				rand = new Random(Long.parseLong(seed));
			} catch (Exception ex) {
			}
		}

		// if no valid random seed value is given, rand is initialized
		// like Java's general pseudo random number generator

		return rand;
	}
}
