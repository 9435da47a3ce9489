/*
 * Preference page for how host nodes and their connecting lines are drawn: node size, line width,
 * several colours and the label font. Each editor is bound to one key from
 * OutputPreferenceConstants and labelled with the matching text constant. The page reads and
 * writes those keys in the workbench preference store chosen in init. The workbench calls init
 * before it builds the page's controls, which is why the editors load from that store. OK or Apply
 * writes their values back under the same keys.
 */
package com.beldavia.cptk.output.preferences;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class OutputHostPreferencePage extends FieldEditorPreferencePage
                                      implements IWorkbenchPreferencePage {

    /**
     * The editors are kept as fields, but only createFieldEditors uses them, and the base page
     * handles their loading, validation and storing.
     */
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

    public OutputHostPreferencePage() {
        // GRID places every editor in one shared grid, so labels and inputs line up in columns.
        super(GRID);
    }

    /**
     * Editors appear in the order they are added: node width and height first, then line width,
     * the five colours, and the font last. getFieldEditorParent is called again for each editor
     * because the parent composite it returns must not be cached and reused.
     */
    protected void createFieldEditors() {
        hostNodeWidth=new IntegerFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_NODEWIDTH,
                OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODEWIDTH_TEXT,getFieldEditorParent());
        addField(hostNodeWidth);
        hostNodeHeight=new IntegerFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_NODEHEIGHT,
                OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODEHEIGHT_TEXT,getFieldEditorParent());
        addField(hostNodeHeight);
        hostLineWidth=new IntegerFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_LINEWIDTH,
                OutputPreferenceConstants.OUTPUT_VIEWER_HOST_LINEWIDTH_TEXT,getFieldEditorParent());
        addField(hostLineWidth);
        hostLineColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_LINECOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_HOST_LINECOLOR_TEXT,getFieldEditorParent());
        addField(hostLineColor);
        hostNodeColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_NODECOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODECOLOR_TEXT,getFieldEditorParent());
        addField(hostNodeColor);
        hostNodeOutlineColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_NODEOUTLINECOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODEOUTLINECOLOR_TEXT,getFieldEditorParent());
        addField(hostNodeOutlineColor);
        hostNodHighlightColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_NODEHIGHLIGHTCOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODEHIGHLIGHTCOLOR_TEXT,getFieldEditorParent());
        addField(hostNodHighlightColor);
        hostNodeFoldSignColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_NODEFOLDSIGNCOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODEFOLDSIGNCOLOR_TEXT,getFieldEditorParent());
        addField(hostNodeFoldSignColor);
        hostFontColor=new ColorFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_FONTCOLOR,
                OutputPreferenceConstants.OUTPUT_VIEWER_HOST_FONTCOLOR_TEXT,getFieldEditorParent());
        addField(hostFontColor);
        hostFont=new FontFieldEditor(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_FONT,
                OutputPreferenceConstants.OUTPUT_VIEWER_HOST_FONT_TEXT,getFieldEditorParent());
        addField(hostFont);
    }

    public void init(IWorkbench workbench) {
        // The editors load from and save into the workbench-wide store rather than a store private
        // to this page, so other code can read the same host keys from it.
        setPreferenceStore(PlatformUI.getPreferenceStore());
        setDescription("Preferences for visualizing of host nodes in the reconstructions");
    }
}
