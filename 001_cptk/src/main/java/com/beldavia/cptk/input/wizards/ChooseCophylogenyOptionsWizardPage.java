/*
 * Builds a scrollable two-column form with one row per entry of OptionsConstants.getOptions(): a
 * label showing the option key, with the tuple's first value as tooltip, then either a text field
 * or a read-only combo. A null second tuple value selects the text field; otherwise the combo
 * lists that map's values. Initial values come from the cophylogeny's options map, used as a plain
 * string for text rows and as an item index for combo rows. Each created widget is stored by
 * option key in the combos or texts map, which callers read through the getters once createControl
 * has run.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.common.constants.OptionsConstants;
import com.beldavia.cptk.common.util.Tupel;
import com.beldavia.cptk.input.dao.InputCophylogeny;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page to choose options of a cophylogeny reconstruction
 * 
 */
public class ChooseCophylogenyOptionsWizardPage extends WizardPage {

	/**
	 * Only read here: its options map supplies each widget's initial value, and nothing is written
	 * back to it.
	 */
	private InputCophylogeny cophylogeny;

	private Group optionsGroup;

	private Map<String, Combo> combos;

	private Map<String, Text> texts;

	private ScrolledComposite scrolledComposite;

	private Composite container;

	/**
	 * Default constructor.
	 * 
	 * @param pageName
	 *            title of the page
	 * @param cophylogeny
	 *            cophylogeny under cursur
	 */
	public ChooseCophylogenyOptionsWizardPage(final String pageName,
			final InputCophylogeny cophylogeny) {
		super(pageName);

		this.cophylogeny = cophylogeny;

		// Created here rather than in createControl, so the getters return empty maps instead of
		// null if called before the page is built.
		this.combos = new HashMap<String, Combo>();
		this.texts = new HashMap<String, Text>();

		setTitle(pageName);
		setDescription("Choose the reconstruction options.");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.FILL);
		FillLayout compositeLayout = new FillLayout();
		compositeLayout.spacing = 10;
		compositeLayout.marginWidth = 10;
		compositeLayout.marginHeight = 10;
		composite.setLayout(compositeLayout);

		optionsGroup = new Group(composite, SWT.NONE);
		FillLayout optionsGroupLayout = new FillLayout(SWT.HORIZONTAL);
		optionsGroupLayout.marginHeight = 10;
		optionsGroupLayout.marginWidth = 10;
		optionsGroupLayout.spacing = 10;
		optionsGroup.setLayout(optionsGroupLayout);
		optionsGroup.setText("Options");

		// A ScrolledComposite does not size its content by itself; the resize listener below and
		// the setSize call after the loop do that.
		scrolledComposite = new ScrolledComposite(optionsGroup, SWT.H_SCROLL
				| SWT.V_SCROLL);
		container = new Composite(scrolledComposite, SWT.NONE);

		scrolledComposite.addControlListener(new ControlListener() {

			public void controlMoved(ControlEvent e) {
			}

			// Makes the content at least as large as the visible area, but no smaller than its
			// preferred size. For example, preferred 300x500 in a 400x300 viewport with a 15-pixel
			// vertical bar gives 385x500, so only vertical scrolling appears.
			public void controlResized(ControlEvent e) {
				Point containerSize = container.computeSize(-1, -1);
				Point scrolledContainerSize = scrolledComposite.getSize();

				// adjust by scroll bars
				if (scrolledComposite.getVerticalBar().isVisible()) {
					scrolledContainerSize.x -= scrolledComposite
							.getVerticalBar().getSize().x;
				}
				if (scrolledComposite.getHorizontalBar().isVisible()) {
					scrolledContainerSize.y -= scrolledComposite
							.getHorizontalBar().getSize().y;
				}

				container.setSize(new Point(Math.max(containerSize.x,
						scrolledContainerSize.x), Math.max(containerSize.y,
						scrolledContainerSize.y)));
			}
		});

		scrolledComposite.setContent(container);

		// Two columns per row: the option label, then its input widget.
		GridLayout containerGridLayout = new GridLayout(2, false);
		container.setLayout(containerGridLayout);

		Map<String, Tupel<String, Map<String, String>>> options = OptionsConstants
				.getOptions();
		Iterator<Entry<String, Tupel<String, Map<String, String>>>> iterator = options
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Tupel<String, Map<String, String>>> option = iterator
					.next();
			Tupel<String, Map<String, String>> optionsEntry = option.getValue();

			Label label = new Label(container, SWT.NONE);
			GridData labelLayoutData = new GridData();
			// Fixed width hint, so the label column lines up at the same width across all option
			// rows.
			labelLayoutData.widthHint = 150;
			label.setLayoutData(labelLayoutData);
			label.setText(option.getKey());
			label.setToolTipText(optionsEntry.getValue1());

			if (optionsEntry.getValue2() == null) {

				Text text = new Text(container, SWT.BORDER);
				GridData textLayoutData = new GridData();
				textLayoutData.grabExcessHorizontalSpace = true;
				textLayoutData.horizontalAlignment = SWT.FILL;
				text.setLayoutData(textLayoutData);
				String value = cophylogeny.getOptions().get(option.getKey());
				text.setText(value != null ? value : "");
				this.texts.put(option.getKey(), text);

			} else {
				Combo combo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);

				GridData comboLayoutData = new GridData();
				comboLayoutData.grabExcessHorizontalSpace = true;
				comboLayoutData.horizontalAlignment = SWT.FILL;
				combo.setLayoutData(comboLayoutData);

				Iterator<Entry<String, String>> iterator2 = optionsEntry
						.getValue2().entrySet().iterator();
				while (iterator2.hasNext()) {
					Entry<String, String> e = iterator2.next();
					// Only the map's values are shown, in its iteration order. A stored option is
					// therefore an item position, not a map key.
					combo.add(e.getValue());
				}

				// Parses the stored value as an item index; getItem throws if the index is out of
				// range. A null or non-numeric value, or an index such as 5 with three items,
				// falls back to item 0.
				try {
					int index = Integer.parseInt(cophylogeny.getOptions().get(
							option.getKey()));
					combo.getItem(index);
					combo.select(index);
				} catch (Exception e) {
					combo.select(0);
				}

				this.combos.put(option.getKey(), combo);
			}
		}

		// Gives the content its preferred size before any resize event has fired.
		container.setSize(container.computeSize(-1, -1));

		composite.layout();
		setControl(composite);
	}

	/**
	 * Get combo boxes containing options.
	 * 
	 * @return combo boxes containing options
	 */
	public Map<String, Combo> getCombos() {
		// Returns the map the page fills itself, keyed by option key; the selected index of each
		// combo is the chosen value's position.
		return this.combos;
	}

	/**
	 * Get texts boxes containing options.
	 * 
	 * @return text boxes containing options
	 */
	public Map<String, Text> getTexts() {
		return texts;
	}

}
