/*
 * Builds a preference page of field editors for input-viewer settings: a line-type choice, the
 * association line width and colour, and three distances used when rearranging nodes and trees.
 * The workbench calls init first, which binds the page to the workbench preference store. The base
 * page then calls createFieldEditors while it builds its controls, and each editor registered
 * through addField loads and saves its value under its own key in that store.
 */
package com.beldavia.cptk.input.preferences;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class InputPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {
	private RadioGroupFieldEditor lineType;
	private IntegerFieldEditor associationLineWidth;
	private ColorFieldEditor associationLineColor;
	private IntegerFieldEditor rearrangeNodesXDistance;
	private IntegerFieldEditor rearrangeNodesYDistance;
	private IntegerFieldEditor rearrangeTreeDistance;
	
	public InputPreferencePage() {
		// GRID lays each editor's label and control out as columns of one grid.
		super(FieldEditorPreferencePage.GRID);
	}

	@Override
	protected void createFieldEditors() {

		// Each row is a shown label and then its stored value; since both are the same, the stored
		// preference string equals the text on the button.
		String[][] labelAndValues = { 
				{ "right-angled", "right-angled" },
				{ "acute-angled", "acute-angled" } };
		// The 2 is the column count, so the two choices sit side by side.
		lineType = new RadioGroupFieldEditor(
				"com.beldavia.cptk.input.viewer.name.linetype",
				"line type", 2, labelAndValues, getFieldEditorParent());
		addField(lineType);
		
		// IntegerFieldEditor accepts only integer text, and invalid input marks the page as
		// invalid.
		associationLineWidth = new IntegerFieldEditor(
				"com.beldavia.cptk.input.viewer.name.association.linewidth",
				"association line width", getFieldEditorParent());
		addField(associationLineWidth);
		
		// The colour is kept as an RGB value under this key, the form PreferenceConverter.getColor
		// reads back.
		associationLineColor = new ColorFieldEditor(
				"com.beldavia.cptk.input.viewer.name.association.linecolor",
				"association line color", getFieldEditorParent());
		addField(associationLineColor);
		
		rearrangeNodesXDistance = new IntegerFieldEditor(
				"com.beldavia.cptk.input.viewer.name.rearrange.nodes.xdistance",
				"rearrange nodes x distance", getFieldEditorParent());
		addField(rearrangeNodesXDistance);
		
		rearrangeNodesYDistance = new IntegerFieldEditor(
				"com.beldavia.cptk.input.viewer.name.rearrange.nodes.ydistance",
				"rearrange nodes y distance", getFieldEditorParent());
		addField(rearrangeNodesYDistance);
		
		rearrangeTreeDistance = new IntegerFieldEditor(
				"com.beldavia.cptk.input.viewer.name.rearrange.tree.distance",
				"minimal rearrange tree distance", getFieldEditorParent());
		addField(rearrangeTreeDistance);
	}

	public void init(IWorkbench workbench) {
		// This must happen before the editors load their values, because every editor reads from
		// and writes to this store.
		setPreferenceStore(PlatformUI.getPreferenceStore());
		setDescription("General preferences for visualizing input data");		
	}
}
