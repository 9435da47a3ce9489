/*
 * Wizard page that lets the user give event costs either as absolute numbers in text fields or as
 * probabilities on sliders. The constructor inspects the cophylogeny's costs: when its
 * PROBABILITYCOSTS option is "1" and the costs form a probability distribution summing to one, it
 * derives matching absolute values and preselects the probabilistic mode. createControl builds
 * both groups, with one row per event from CostsConstants, plus two radio buttons that enable one
 * group at a time. Sliders hold probabilities in units of 1/100000 and are rebalanced on every
 * move so they again sum to that factor. The text and slider widgets are exposed through the
 * getters.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.common.constants.CostsConstants;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.reconstruction.constants.BaseSolverConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Text;

public class ChooseCophylogenyCostsWizardPage extends WizardPage {

	private InputCophylogeny cophylogeny;

	private Group costsGroup;
	private Button absoluteValuesButton;
	private Button probabilisticValuesButton;

	private Group absoluteValuesGroup;
	/**
	 * Absolute-value text fields keyed by event name, filled in createControl.
	 */
	private Map<String, Text> aTexts;

	private Group probabilisticValuesGroup;
	/**
	 * Per event, these maps hold a check box that fixes its slider, the slider, and the label
	 * showing its probability; all three share the same keys.
	 */
	private Map<String, Button> pButtons;
	private Map<String, Scale> pScales;
	private Map<String, Label> pLabels;

	/**
	 * Sliders work in integers, so a probability p is held as p times this factor, e.g. 0.25 as
	 * 25000; the format shows five decimals to match.
	 */
	private BigDecimal transformFactor = new BigDecimal("100000");
	private DecimalFormat transformDecimalFormat = new DecimalFormat("0.00000");

	/**
	 * Set by checkProbabilisticValues and used only to pick the initial mode;
	 * useProbabilisticValues() reports the radio button instead.
	 */
	private boolean useProbabilisticValues;
	/**
	 * Values prefilled into the text fields: either a copy of the given costs or values derived
	 * from the probabilities.
	 */
	private Map<String, BigDecimal> absoluteValues;

	public ChooseCophylogenyCostsWizardPage(final String pageName, final InputCophylogeny cophylogeny) {
		super(pageName);

		this.cophylogeny = cophylogeny;
		this.aTexts = new HashMap<String, Text>();
		this.pButtons = new HashMap<String, Button>();
		this.pScales = new HashMap<String, Scale>();
		this.pLabels = new HashMap<String, Label>();

		setTitle(pageName);
		setDescription("Choose the event costs.");

		// This must run here, because createControl reads absoluteValues and
		// useProbabilisticValues to fill the widgets and choose the initial mode.
		checkProbabilisticValues();
	}

	/**
	 * Fills absoluteValues and decides the initial mode; every failed check returns early, leaving
	 * the plain copy of the costs and the flag false.
	 */
	private void checkProbabilisticValues() {
		useProbabilisticValues = false;
		absoluteValues = new HashMap<String, BigDecimal>();

		for (Entry<String, BigDecimal> cost : cophylogeny.getCosts().entrySet()) {
			absoluteValues.put(cost.getKey(), cost.getValue());
		}

		BigDecimal costSum = BigDecimal.ZERO;
		BigDecimal reciprocalSum = BigDecimal.ZERO;

		if ((cophylogeny.getOptions().get("PROBABILITYCOSTS") != null)
				&& cophylogeny.getOptions().get("PROBABILITYCOSTS").equals("1")) {
			Map<String, String> costs = CostsConstants.getCosts();

			for (Entry<String, String> cost : costs.entrySet()) {
				// Every event from CostsConstants needs a cost above zero; one missing or
				// non-positive cost keeps absolute mode.
				if ((cophylogeny.getCosts().get(cost.getKey()) == null)
						|| (cophylogeny.getCosts().get(cost.getKey()).compareTo(BigDecimal.ZERO) <= 0)) {
					return;
				}

				costSum = costSum.add(cophylogeny.getCosts().get(cost.getKey()));
				// Reciprocals are summed for the normalisation below, each rounded up at the
				// solver's scale.
				reciprocalSum = reciprocalSum.add(BigDecimal.ONE.divide(cophylogeny.getCosts().get(cost.getKey()), BaseSolverConstants.BIGDECIMAL_SCALE,
						RoundingMode.CEILING));
			}

			// compareTo ignores scale, so 0.50 plus 0.50 counts as exactly one, while a sum of
			// 0.99999 does not.
			if (costSum.compareTo(BigDecimal.ONE) != 0) {
				return;
			}

			// Each absolute value is the reciprocal of the probability divided by the sum of
			// reciprocals, so likelier events get lower costs. For example, probabilities 0.5,
			// 0.25 and 0.25 give reciprocals 2, 4 and 4 with sum 10, and costs 0.2, 0.4 and 0.4.
			for (Entry<String, BigDecimal> cost : cophylogeny.getCosts().entrySet()) {
				absoluteValues.remove(cost.getKey());
				absoluteValues.put(
						cost.getKey(),
						BigDecimal.ONE.divide(cophylogeny.getCosts().get(cost.getKey()), BaseSolverConstants.BIGDECIMAL_SCALE, RoundingMode.CEILING)
								.divide(reciprocalSum, BaseSolverConstants.BIGDECIMAL_SCALE, RoundingMode.CEILING));
			}

			useProbabilisticValues = true;
		}
	}

	/**
	 * Creates the controls to choose absolute or probabilistic event costs.
	 */
	public void createControl(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.SHADOW_IN);
		FillLayout compositeLayout = new FillLayout();
		compositeLayout.spacing = 10;
		compositeLayout.marginWidth = 10;
		compositeLayout.marginHeight = 10;
		composite.setLayout(compositeLayout);

		costsGroup = new Group(composite, SWT.NONE);
		GridLayout costsGroupLayout = new GridLayout(2, false);
		costsGroupLayout.horizontalSpacing = 10;
		costsGroupLayout.verticalSpacing = 10;
		costsGroupLayout.marginWidth = 10;
		costsGroupLayout.marginHeight = 10;
		costsGroupLayout.marginTop = 10;
		costsGroupLayout.marginBottom = 10;
		costsGroupLayout.marginLeft = 10;
		costsGroupLayout.marginRight = 10;
		costsGroup.setLayout(costsGroupLayout);
		costsGroup.setText("Costs");

		absoluteValuesButton = new Button(costsGroup, SWT.RADIO | SWT.LEFT);
		absoluteValuesButton.setText("Use absolute Values");

		probabilisticValuesButton = new Button(costsGroup, SWT.RADIO | SWT.LEFT);
		probabilisticValuesButton.setText("Use probabilistic Values");

		absoluteValuesGroup = new Group(costsGroup, SWT.NONE);
		GridLayout absoluteValuesGroupGridLayout = new GridLayout(2, false);
		absoluteValuesGroupGridLayout.horizontalSpacing = 10;
		absoluteValuesGroupGridLayout.verticalSpacing = 10;
		absoluteValuesGroupGridLayout.marginWidth = 10;
		absoluteValuesGroupGridLayout.marginHeight = 10;
		absoluteValuesGroupGridLayout.marginTop = 10;
		absoluteValuesGroupGridLayout.marginBottom = 10;
		absoluteValuesGroupGridLayout.marginLeft = 10;
		absoluteValuesGroupGridLayout.marginRight = 10;
		absoluteValuesGroup.setLayout(absoluteValuesGroupGridLayout);

		GridData absoluteValuesGroupLayoutData = new GridData();
		absoluteValuesGroupLayoutData.verticalAlignment = GridData.FILL;
		absoluteValuesGroup.setLayoutData(absoluteValuesGroupLayoutData);
		absoluteValuesGroup.setText("absolute Values");

		// Both groups iterate this same map, so the absolute and probabilistic rows follow the
		// same key order.
		Map<String, String> costs = CostsConstants.getCosts();

		for (Entry<String, String> entry : costs.entrySet()) {
			Label label = new Label(absoluteValuesGroup, SWT.NONE);
			label.setText(entry.getKey());
			label.setToolTipText(entry.getValue());

			Text aText = new Text(absoluteValuesGroup, SWT.BORDER);
			aText.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					// select the complete text when the text control
					// gained focus
					Text textWidget = (Text) e.widget;
					textWidget.setSelection(0, textWidget.getText().length());
				}

				@Override
				public void focusLost(FocusEvent e) {
				}
			});

			GridData absoluteValuesSpinnerData = new GridData();
			absoluteValuesSpinnerData.widthHint = 100;
			absoluteValuesSpinnerData.heightHint = 20;
			absoluteValuesSpinnerData.horizontalAlignment = GridData.FILL;
			absoluteValuesSpinnerData.grabExcessHorizontalSpace = true;
			aText.setLayoutData(absoluteValuesSpinnerData);

			// The absolute values must hold an entry for every event key here; a missing one
			// leaves value null and toString throws.
			BigDecimal value = absoluteValues.get(entry.getKey());
			aText.setText(value.toString());
			aText.setTextLimit(34);

			aTexts.put(entry.getKey(), aText);
		}

		probabilisticValuesGroup = new Group(costsGroup, SWT.NONE);
		GridLayout probabilisticValuesGroupGridLayout = new GridLayout(4, false);
		probabilisticValuesGroupGridLayout.horizontalSpacing = 10;
		probabilisticValuesGroupGridLayout.verticalSpacing = 10;
		probabilisticValuesGroupGridLayout.marginWidth = 10;
		probabilisticValuesGroupGridLayout.marginHeight = 10;
		probabilisticValuesGroupGridLayout.marginTop = 10;
		probabilisticValuesGroupGridLayout.marginBottom = 10;
		probabilisticValuesGroupGridLayout.marginLeft = 10;
		probabilisticValuesGroupGridLayout.marginRight = 10;
		probabilisticValuesGroup.setLayout(probabilisticValuesGroupGridLayout);

		GridData probabilisticValuesGroupData = new GridData();
		probabilisticValuesGroupData.minimumWidth = 400;
		probabilisticValuesGroupData.grabExcessHorizontalSpace = true;
		probabilisticValuesGroupData.horizontalAlignment = GridData.FILL;
		probabilisticValuesGroupData.verticalAlignment = GridData.FILL;
		probabilisticValuesGroup.setLayoutData(probabilisticValuesGroupData);
		probabilisticValuesGroup.setText("probabilistic Values");

		for (Entry<String, String> entry : costs.entrySet()) {
			Label label = new Label(probabilisticValuesGroup, SWT.NONE);
			label.setText(entry.getKey());
			label.setToolTipText(entry.getValue());

			// A checked box marks the event as fixed, and the rebalancing below never changes its
			// slider.
			Button pButton = new Button(probabilisticValuesGroup, SWT.CHECK | SWT.LEFT);
			pButton.setText("");

			pButtons.put(entry.getKey(), pButton);

			Scale pScale = new Scale(probabilisticValuesGroup, SWT.NONE);
			GridData probabilisticValuesScaleData = new GridData();
			probabilisticValuesScaleData.widthHint = 250;
			probabilisticValuesScaleData.minimumWidth = 100;
			probabilisticValuesScaleData.grabExcessHorizontalSpace = true;
			probabilisticValuesScaleData.horizontalAlignment = GridData.FILL;
			pScale.setLayoutData(probabilisticValuesScaleData);
			// The range runs from 1 to the factor minus 3, i.e. 99997, so no slider reaches zero;
			// a page increment moves the value by 0.1.
			pScale.setMinimum(1);
			pScale.setMaximum(transformFactor.intValue() - 3);
			pScale.setIncrement(1);
			pScale.setPageIncrement(10000);
			// The event key travels on the widget so the shared listener code can tell which
			// slider moved.
			pScale.setData(entry.getKey());

			pScales.put(entry.getKey(), pScale);

			Label pLabel = new Label(probabilisticValuesGroup, SWT.NONE);
			if (useProbabilisticValues) {
				BigDecimal value = cophylogeny.getCosts().get(entry.getKey());

				// transformToControlValue truncates, e.g. 0.333333 becomes 33333, while the label
				// formats the exact value.
				pScale.setSelection(transformToControlValue(value));
				pLabel.setText(transformDecimalFormat.format(value));
			} else {
				// without given probabilities every event starts with an equal share
				int share = transformFactor.intValue() / costs.size();
				pScale.setSelection(share);
				pLabel.setText(transformDecimalFormat.format(transformFromControlValue(share)));
			}

			GridData probabilisticValuesLabelGridData = new GridData();
			probabilisticValuesLabelGridData.widthHint = 60;
			probabilisticValuesLabelGridData.heightHint = 30;
			pLabel.setLayoutData(probabilisticValuesLabelGridData);

			pLabels.put(entry.getKey(), pLabel);

			pScale.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				// Rebalances after a move so all sliders again sum to the factor. The other events
				// are split into fixed ones (box checked) and unfixed ones, and their count and
				// sums decide which branch runs.
				@Override
				public void widgetSelected(SelectionEvent e) {
					String key = e.widget.getData().toString();

					Scale scale = pScales.get(key);
					Label label = pLabels.get(key);
					int unfixedCount = 0;
					int fixedSum = 0;
					int unfixedSum = 0;

					for (Entry<String, Button> entry : pButtons.entrySet()) {
						if (!entry.getKey().equals(key)) {
							if (!entry.getValue().getSelection()) {
								unfixedCount++;
								unfixedSum += pScales.get(entry.getKey()).getSelection();
							} else {
								fixedSum += pScales.get(entry.getKey()).getSelection();
							}
						}
					}

					if (unfixedCount != 0) {
						// The moved slider may take at most what fixed events leave, minus 1 for
						// each unfixed other. For example, fixedSum 20000 with two unfixed others
						// caps it at 79998, and those two drop to 1, totalling 100000.
						if (((transformFactor.intValue() - fixedSum) - unfixedCount) < scale.getSelection()) {
							scale.setSelection((transformFactor.intValue() - fixedSum) - unfixedCount);
							label.setText(transformDecimalFormat.format(transformFromControlValue(scale.getSelection())));

							for (Entry<String, Label> entry : pLabels.entrySet()) {
								if (!entry.getKey().equals(key) && !pButtons.get(entry.getKey()).getSelection()) {
									pScales.get(entry.getKey()).setSelection(1);
									entry.getValue().setText(
											transformDecimalFormat.format(transformFromControlValue(pScales.get(
													entry.getKey()).getSelection())));
								}
							}
						} else {
							label.setText(transformDecimalFormat.format(transformFromControlValue(scale.getSelection())));

							boolean changed = true;
							// A positive difference means the others must grow, a negative one
							// that they must shrink. With unfixed others summing 60000, fixed 0,
							// and the slider raised from 40000 to 40005, the difference is -5, so
							// step is -1.
							int difference = (transformFactor.intValue() - fixedSum - unfixedSum)
									- scale.getSelection();

							int step = 1;
							if (difference < 0) {
								step = -1;
							}

							// spread the difference step by step over the unfixed scales
							// so that all values sum up to the transform factor again
							while ((difference != 0) && changed) {
								changed = false;

								for (Entry<String, Label> entry : pLabels.entrySet()) {
									if (!entry.getKey().equals(key) && !pButtons.get(entry.getKey()).getSelection()
											&& ((pScales.get(entry.getKey()).getSelection() + step) >= pScales
													.get(entry.getKey()).getMinimum())
											&& ((pScales.get(entry.getKey()).getSelection() + step) <= pScales
													.get(entry.getKey()).getMaximum())) {
										pScales.get(entry.getKey()).setSelection(
												pScales.get(entry.getKey()).getSelection() + step);
										changed = true;

										if ((difference -= step) == 0) {
											break;
										}
									}
								}
							}

							// All labels are refreshed, because any unfixed slider may have moved.
							for (Entry<String, Label> entry : pLabels.entrySet()) {
								entry.getValue().setText(
										transformDecimalFormat.format(transformFromControlValue(pScales.get(
												entry.getKey()).getSelection())));
							}
						}
					} else {
						// With no unfixed others, the moved slider is forced to take the whole
						// remainder, the factor minus fixedSum.
						scale.setSelection(transformFactor.intValue() - fixedSum);
						label.setText(transformDecimalFormat.format(transformFromControlValue(scale.getSelection())));
					}
				}
			});
		}

		// Selecting one radio button deselects the other, so both listeners run and each enables
		// or disables its own group along with every child.
		absoluteValuesButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean enabled = absoluteValuesButton.getSelection();

				Control[] children = absoluteValuesGroup.getChildren();

				for (Control child : children) {
					child.setEnabled(enabled);
				}

				absoluteValuesGroup.setEnabled(enabled);
			}
		});

		probabilisticValuesButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean enabled = probabilisticValuesButton.getSelection();

				Control[] children = probabilisticValuesGroup.getChildren();

				for (Control child : children) {
					child.setEnabled(enabled);
				}

				probabilisticValuesGroup.setEnabled(enabled);
			}
		});

		// Setting selections in code fires no selection event, so the initial enabling repeats the
		// listeners' work by hand.
		if (useProbabilisticValues) {
			absoluteValuesButton.setSelection(false);
			probabilisticValuesButton.setSelection(true);

			Control[] children = absoluteValuesGroup.getChildren();

			for (Control child : children) {
				child.setEnabled(false);
			}

			absoluteValuesGroup.setEnabled(false);
			probabilisticValuesGroup.setEnabled(true);
		} else {
			probabilisticValuesButton.setSelection(false);
			absoluteValuesButton.setSelection(true);

			Control[] children = probabilisticValuesGroup.getChildren();

			for (Control child : children) {
				child.setEnabled(false);
			}

			probabilisticValuesGroup.setEnabled(false);
			absoluteValuesGroup.setEnabled(true);
		}

		composite.layout();
		setControl(composite);
	}

	/**
	 * Null maps to 0; any other value is multiplied by the factor and truncated to an int.
	 */
	private int transformToControlValue(BigDecimal value) {
		if (value == null) {
			return 0;
		}

		return value.multiply(transformFactor).intValue();
	}

	/**
	 * Inverse of transformToControlValue, rounding up at the solver's scale, e.g. 25000 gives
	 * 0.25.
	 */
	public BigDecimal transformFromControlValue(int value) {
		return new BigDecimal(value).divide(transformFactor, BaseSolverConstants.BIGDECIMAL_SCALE, RoundingMode.CEILING);
	}

	/**
	 * Returns the text widgets themselves, keyed by event, not parsed numbers.
	 */
	public Map<String, Text> getATexts() {
		return aTexts;
	}

	public Map<String, Scale> getPScales() {
		return pScales;
	}

	/**
	 * Reads the radio button rather than the constructor's flag, so it reflects the user's choice;
	 * it needs createControl to have run.
	 */
	public boolean useProbabilisticValues() {
		return probabilisticValuesButton.getSelection();
	}

}
