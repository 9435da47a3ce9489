/*
 * Builds a grid-layout preference page for ten host-node display settings: node width and height,
 * line width and color, the node fill, outline, highlight and fold-sign colors, and the font color
 * and font. Each editor is bound to a key from InputPreferenceConstants and registered with
 * addField. The page then loads and saves those values through the workbench preference store that
 * init assigns, which is the store InputPreferenceInitializer fills with defaults.
 */
package com.beldavia.cptk.input.preferences;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class InputHostPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {

	private IntegerFieldEditor hostLineWidth;

	private ColorFieldEditor hostLineColor;

	private IntegerFieldEditor hostNodeWidth;

	private IntegerFieldEditor hostNodeHeight;

	private ColorFieldEditor hostNodeColor;

	private ColorFieldEditor hostNodeOutlineColor;

	private ColorFieldEditor hostNodHighlightColor;

	private ColorFieldEditor hostNodeFoldSignColor;

	private FontFieldEditor hostFont;

	private ColorFieldEditor hostFontColor;

	public InputHostPreferencePage() {
		// GRID makes the base class place every editor in one shared grid so labels and controls
		// line up; rows appear in the order the editors are added below.
		super(GRID);
	}

	@Override
	protected void createFieldEditors() {

		// size and line properties
		hostNodeWidth = new IntegerFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODEWIDTH,
				"host node width", getFieldEditorParent());
		// addField hands the editor to the base class, which loads its stored value when the page
		// opens and writes it back on Apply or OK; an editor that is created but not added shows
		// up but is never saved.
		addField(hostNodeWidth);

		hostNodeHeight = new IntegerFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODEHEIGHT,
				"host node height", getFieldEditorParent());
		addField(hostNodeHeight);

		// IntegerFieldEditor rejects text that does not parse as a whole number and keeps the page
		// marked invalid until it is corrected, so a bad width cannot be stored.
		hostLineWidth = new IntegerFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_LINEWIDTH,
				"host line width", getFieldEditorParent());
		addField(hostLineWidth);

		hostLineColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_LINECOLOR,
				"host line color", getFieldEditorParent());
		addField(hostLineColor);

		// node properties
		hostNodeColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODECOLOR,
				"host node color", getFieldEditorParent());
		addField(hostNodeColor);

		hostNodeOutlineColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODEOUTLINECOLOR,
				"host node outline color", getFieldEditorParent());
		addField(hostNodeOutlineColor);

		hostNodHighlightColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODEHIGHLIGHTCOLOR,
				"host node highlight color", getFieldEditorParent());
		addField(hostNodHighlightColor);

		hostNodeFoldSignColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODEFOLDSIGNCOLOR,
				"host node fold sign color", getFieldEditorParent());
		addField(hostNodeFoldSignColor);

		// font properties
		hostFontColor = new ColorFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_FONTCOLOR,
				"host font color", getFieldEditorParent());
		addField(hostFontColor);

		// The font color editor is added before the font editor, so it appears first on the page;
		// the two keys are stored independently.
		hostFont = new FontFieldEditor(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_FONT,
				"host font", getFieldEditorParent());
		addField(hostFont);
	}

	@Override
	public void init(IWorkbench workbench) {
		// The editors read their defaults from this store, so it must be the one the initializer
		// writes to, or Restore Defaults would not bring back the InputPreferenceConstants values.
		setPreferenceStore(PlatformUI.getPreferenceStore());
		setDescription("Preferences for visualizing of host nodes in the input data");
	}
}
