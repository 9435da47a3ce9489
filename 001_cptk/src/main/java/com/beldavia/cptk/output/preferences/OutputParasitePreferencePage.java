/*
 * Preference page for how parasite nodes and their lines are drawn, laid out like the host page
 * but bound to the PARASITE keys. Parasite and host settings are therefore stored separately. The
 * ten editors cover node width and height, line width, the line, node, outline, highlight, fold
 * sign and font colours, and the label font. The workbench calls init first to select its shared
 * preference store. The base page then builds the editors through createFieldEditors and loads
 * their values. Confirming the dialog writes each value back under its parasite key.
 */
package com.beldavia.cptk.output.preferences;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class OutputParasitePreferencePage extends FieldEditorPreferencePage
                                          implements IWorkbenchPreferencePage {

    /**
     * These fields are assigned and registered in createFieldEditors and read nowhere else;
     * keeping a reference is not needed for saving, which the base page does for every added
     * field.
     */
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

    public OutputParasitePreferencePage() {
        // GRID arranges the editors in a common grid of label and input columns.
        super(GRID);
    }
    
    /**
     * Addition order is display order, matching the host page: sizes, line width, colours, then
     * font. Each editor gets a fresh getFieldEditorParent call, since that composite must not be
     * cached. Integer editors accept only whole numbers; colour and font editors open their own
     * pickers.
     */
    protected void createFieldEditors() {
        parasiteNodeWidth=new IntegerFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_NODEWIDTH,
                OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODEWIDTH_TEXT,getFieldEditorParent());
        addField(parasiteNodeWidth);
        parasiteNodeHeight=new IntegerFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_NODEHEIGHT,
                OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODEHEIGHT_TEXT,getFieldEditorParent());
        addField(parasiteNodeHeight);
        parasiteLineWidth=new IntegerFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_LINEWIDTH,
                OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_LINEWIDTH_TEXT,getFieldEditorParent());
        addField(parasiteLineWidth);
        parasiteLineColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_LINECOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_LINECOLOR_TEXT,getFieldEditorParent());
        addField(parasiteLineColor);
        parasiteNodeColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_NODECOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODECOLOR_TEXT,getFieldEditorParent());
        addField(parasiteNodeColor);
        parasiteNodeOutlineColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_NODEOUTLINECOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODEOUTLINECOLOR_TEXT,getFieldEditorParent());
        addField(parasiteNodeOutlineColor);
        parasiteNodHighlightColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_NODEHIGHLIGHTCOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODEHIGHLIGHTCOLOR_TEXT,getFieldEditorParent());
        addField(parasiteNodHighlightColor);
        parasiteNodeFoldSignColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_NODEFOLDSIGNCOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODEFOLDSIGNCOLOR_TEXT,getFieldEditorParent());
        addField(parasiteNodeFoldSignColor);
        parasiteFontColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_FONTCOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_FONTCOLOR_TEXT,getFieldEditorParent());
        addField(parasiteFontColor);
        parasiteFont=new FontFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_FONT,
                OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_FONT_TEXT,getFieldEditorParent());
        addField(parasiteFont);
    }

    public void init(IWorkbench workbench) {
        // Selecting the workbench store here, before any editor is built, is what makes the
        // editors load from and save to that store.
        setPreferenceStore(PlatformUI.getPreferenceStore());
        setDescription("Preferences for visualizing of parasite nodes in the reconstructions");
    }
}
