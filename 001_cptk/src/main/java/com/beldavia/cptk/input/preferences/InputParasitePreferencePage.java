/*
 * Lays out a grid preference page for the parasite-node counterparts of the host settings: node
 * size, line width and color, four node colors, and the font with its color. Every editor is
 * created against a PARASITE key from InputPreferenceConstants and added to the page, so the base
 * class reads, validates and stores it. init points the page at the workbench preference store,
 * the same store in which InputPreferenceInitializer registers the parasite defaults.
 */
package com.beldavia.cptk.input.preferences;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class InputParasitePreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {

	private IntegerFieldEditor parasiteLineWidth;

	private ColorFieldEditor parasiteLineColor;

	private IntegerFieldEditor parasiteNodeWidth;

	private IntegerFieldEditor parasiteNodeHeight;

	private ColorFieldEditor parasiteNodeColor;

	private ColorFieldEditor parasiteNodeOutlineColor;

	private ColorFieldEditor parasiteNodHighlightColor;

	private ColorFieldEditor parasiteNodeFoldSignColor;

	private FontFieldEditor parasiteFont;

	private ColorFieldEditor parasiteFontColor;

	public InputParasitePreferencePage() {
		// With GRID layout, each editor fills one row of a common grid, in the sequence of the
		// addField calls that follow.
		super(GRID);
	}

	@Override
	protected void createFieldEditors() {
		// size and line properties
		parasiteNodeWidth = new IntegerFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODEWIDTH,
				"parasite node width", getFieldEditorParent());
		// Without addField the width editor would be drawn but skipped by the base class when the
		// page loads or stores values.
		addField(parasiteNodeWidth);

		parasiteNodeHeight = new IntegerFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODEHEIGHT,
				"parasite node height", getFieldEditorParent());
		// Width and height are separate keys, so a node need not be square; both default to 16.
		addField(parasiteNodeHeight);

		parasiteLineWidth = new IntegerFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_LINEWIDTH,
				"parasite line width", getFieldEditorParent());
		// Only whole numbers pass the integer editor's check; any other text leaves the page
		// invalid and blocks saving.
		addField(parasiteLineWidth);

		parasiteLineColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_LINECOLOR,
				"parasite line color", getFieldEditorParent());
		addField(parasiteLineColor);

		// node properties
		parasiteNodeColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODECOLOR,
				"parasite node color", getFieldEditorParent());
		addField(parasiteNodeColor);

		parasiteNodeOutlineColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODEOUTLINECOLOR,
				"parasite node outline color", getFieldEditorParent());
		addField(parasiteNodeOutlineColor);

		parasiteNodHighlightColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODEHIGHLIGHTCOLOR,
				"parasite node highlight color", getFieldEditorParent());
		// The label, key and default all spell out highlight even though the field name is
		// shorter; the field is only used here.
		addField(parasiteNodHighlightColor);

		parasiteNodeFoldSignColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODEFOLDSIGNCOLOR,
				"parasite node fold sign color", getFieldEditorParent());
		addField(parasiteNodeFoldSignColor);

		// font properties
		parasiteFontColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_FONTCOLOR,
				"parasite font color", getFieldEditorParent());
		addField(parasiteFontColor);

		parasiteFont = new FontFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_FONT,
				"parasite font", getFieldEditorParent());
		// Being the last editor added, the font editor is the final row of the page; its key holds
		// FontData, stored as text.
		addField(parasiteFont);
	}

	@Override
	public void init(IWorkbench workbench) {
		// The defaults for these keys live in PlatformUI's preference store, so this page must use
		// that store for Restore Defaults to bring back the parasite values.
		setPreferenceStore(PlatformUI.getPreferenceStore());
		setDescription("Preferences for visualizing of parasite nodes in the input data");
	}
}
