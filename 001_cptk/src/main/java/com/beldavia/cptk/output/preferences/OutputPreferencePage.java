package com.beldavia.cptk.output.preferences;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * {@link FieldEditorPreferencePage} for setting preferences for the visual cophylogeny output
 * editor.
 */
public class OutputPreferencePage extends FieldEditorPreferencePage implements
    IWorkbenchPreferencePage {

  private IntegerFieldEditor rearrangeNodesXDistance;
  private IntegerFieldEditor rearrangeNodesYDistance;
  private IntegerFieldEditor parasiteShiftXDistance;
  private IntegerFieldEditor parasiteShiftYDistance;

  /**
   * Default Constructor.
   */
  public OutputPreferencePage() {
    // FLAT lays the field editors out in one column with no group boxes.
    super(FLAT);
  }

  /**
   * Creates the field editors. Field editors are abstractions of the common GUI blocks needed to
   * manipulate various types of preferences. Each field editor knows how to save and restore itself
   * (see {@link #initialize}).
   * 
   * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
   * @see #initialize()
   */
  @Override
  protected void createFieldEditors() {
    // Each key here must match the key used in OutputPreferenceInitializer, or the editor starts
    // empty and Restore Defaults has no value to load.
    rearrangeNodesXDistance =
        new IntegerFieldEditor("com.beldavia.cptk.output.viewer.name.rearrange.nodes.xdistance",
            "rearrange nodes x distance", getFieldEditorParent());
    addField(rearrangeNodesXDistance);
    rearrangeNodesYDistance =
        new IntegerFieldEditor("com.beldavia.cptk.output.viewer.name.rearrange.nodes.ydistance",
            "rearrange nodes y distance", getFieldEditorParent());
    addField(rearrangeNodesYDistance);
    parasiteShiftXDistance =
        new IntegerFieldEditor("com.beldavia.cptk.output.viewer.name.parasite.shift.xdistance",
            "parasite shift x distance", getFieldEditorParent());
    // Only the parasite x shift accepts any int, negative values included; the other three editors
    // keep the IntegerFieldEditor default range.
    parasiteShiftXDistance.setValidRange(Integer.MIN_VALUE, Integer.MAX_VALUE);
    addField(parasiteShiftXDistance);
    parasiteShiftYDistance =
        new IntegerFieldEditor("com.beldavia.cptk.output.viewer.name.parasite.shift.ydistance",
            "parasite shift y distance", getFieldEditorParent());
    addField(parasiteShiftYDistance);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
   */
  public void init(IWorkbench workbench) {
    // The same store the initializer fills, so the values edited here are the ones the viewer
    // reads.
    setPreferenceStore(PlatformUI.getPreferenceStore());
    setDescription("General preferences for visualizing reconstructions");
  }
}
