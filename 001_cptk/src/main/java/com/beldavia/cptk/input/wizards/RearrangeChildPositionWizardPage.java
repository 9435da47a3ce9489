/*
 * Keeps a permutation in step with the list widget. values starts as the identity. Every Up or
 * Down click swaps two neighbouring entries in both the permutation and the displayed labels, so
 * the two stay aligned, and getValues hands out a copy of the permutation.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.input.dao.InputNode;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * Lists the node's children, which the Up and Down buttons move.
 */
public class RearrangeChildPositionWizardPage extends WizardPage {

	private InputNode node;
	private List children;
	private int[] values;

	protected RearrangeChildPositionWizardPage(String pageName, InputNode node) {
		super(pageName);

		this.setTitle("Rearrange child order");
		this.setDescription("Move the children of " + node.getLabel() + " into their new order.");

		this.node = node;
		// Sized by the direct child count and filled with 0, 1, 2 and so on; three children give
		// [0, 1, 2].
		this.values = new int[node.getDirectChildrenCount()];
		for (int i = 0; i < this.values.length; i++) {
			this.values[i] = i;
		}
	}

	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.FILL);
		composite.setLayout(new GridLayout(2, false));

		this.children = new List(composite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		this.children.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		for (InputNode child : this.node.getChildren()) {
			this.children.add(child.getLabel());
		}
		// The first child is preselected so that Up and Down work right away.
		this.children.select(0);

		createMoveButton(composite, "Up", -1);
		createMoveButton(composite, "Down", 1);

		this.setControl(composite);
	}

	private void createMoveButton(Composite composite, String text, final int step) {

		Button button = new Button(composite, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The selection index is -1 when nothing is selected, and move ignores that case.
				move(children.getSelectionIndex(), step);
			}
		});
	}

	/**
	 * Swaps the entry at the index with its neighbour in the given direction.
	 */
	void move(int index, int step) {

		int other = index + step;
		// Out-of-range moves, such as Up on the first entry or Down on the last, do nothing.
		if (index < 0 || other < 0 || other >= this.values.length) {
			return;
		}
		int value = this.values[index];
		this.values[index] = this.values[other];
		this.values[other] = value;
		String label = this.children.getItem(index);
		this.children.setItem(index, this.children.getItem(other));
		this.children.setItem(other, label);
		// The selection follows the moved entry, so repeated clicks keep moving it. Example: [0,
		// 1, 2] with move(2, -1) becomes [0, 2, 1], with selection 1.
		this.children.select(other);
	}

	public int[] getValues() {

		// A copy is returned so the caller cannot change the page's permutation.
		return this.values.clone();
	}
}
