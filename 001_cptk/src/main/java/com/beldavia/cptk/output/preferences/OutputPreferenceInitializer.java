/*
 * Registers default values in the workbench preference store for the visual output viewer: the
 * line type, the x and y distances for rearranging nodes and for shifting parasites, and,
 * separately for host and parasite drawing, line width, node size, several colours and a font.
 * setDefault only fills the default layer of the store. A value the user has stored still takes
 * precedence, and the default comes back when that key is reset. The four distance keys are the
 * same strings OutputPreferencePage edits in the same store, so a key renamed here must be renamed
 * there too.
 */
package com.beldavia.cptk.output.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.ui.PlatformUI;

/**
 * preference initializer class. Sets all default preferences.
 * 
 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer
 */
public class OutputPreferenceInitializer extends AbstractPreferenceInitializer {
  /**
   * Set all default preferences.
   */
  public void initializeDefaultPreferences() {
    // This is the same store that OutputPreferencePage.init hands to its field editors, which is
    // how Restore Defaults on that page falls back to the values set below.
    IPreferenceStore store = PlatformUI.getPreferenceStore();

    // Each key is a literal string, and a reader only gets these defaults if it asks for exactly
    // the same string.
    store.setDefault("com.beldavia.cptk.output.viewer.name.linetype", OutputPreferenceConstants.OUTPUT_VIEWER_LINETYPE);

    // These two pair with the "rearrange nodes" x and y editors on the preference page.
    store.setDefault("com.beldavia.cptk.output.viewer.name.rearrange.nodes.xdistance", OutputPreferenceConstants.OUTPUT_VIEWER_REARRANGE_NODES_XDISTANCE);
    store.setDefault("com.beldavia.cptk.output.viewer.name.rearrange.nodes.ydistance", OutputPreferenceConstants.OUTPUT_VIEWER_REARRANGE_NODES_YDISTANCE);

    // These feed the page's shift editors; on that page only the x shift editor is given the full
    // int range, negative values included.
    store.setDefault("com.beldavia.cptk.output.viewer.name.parasite.shift.xdistance", OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_SHIFT_XDISTANCE);
    store.setDefault("com.beldavia.cptk.output.viewer.name.parasite.shift.ydistance", OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_SHIFT_YDISTANCE);

    // Host numeric sizes go through the plain setDefault overloads, while the colour and font
    // entries that follow need PreferenceConverter.
    store.setDefault("com.beldavia.cptk.output.viewer.name.host.linewidth", OutputPreferenceConstants.OUTPUT_VIEWER_HOST_LINEWIDTH);
    store.setDefault("com.beldavia.cptk.output.viewer.name.host.nodewidth", OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODEWIDTH);
    store.setDefault("com.beldavia.cptk.output.viewer.name.host.nodeheight", OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODEHEIGHT);
    // PreferenceConverter writes colours and fonts into the store in its own string encoding, so
    // readers turn them back into colour or font values through PreferenceConverter rather than
    // reading a plain string.
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.host.linecolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_HOST_LINECOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.host.nodecolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODECOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.host.nodeoutlinecolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODEOUTLINECOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.host.nodehighlightcolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODEHIGHLIGHTCOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.host.nodefoldsigncolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_HOST_NODEFOLDSIGNCOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.host.fontcolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_HOST_FONTCOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.host.font",
        OutputPreferenceConstants.OUTPUT_VIEWER_HOST_FONT);

    // The parasite block mirrors the host block key for key, with "parasite" in place of "host",
    // so each host setting has a parasite counterpart.
    store.setDefault("com.beldavia.cptk.output.viewer.name.parasite.linewidth", OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_LINEWIDTH);
    store.setDefault("com.beldavia.cptk.output.viewer.name.parasite.nodewidth", OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODEWIDTH);
    store.setDefault("com.beldavia.cptk.output.viewer.name.parasite.nodeheight", OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODEHEIGHT);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.parasite.linecolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_LINECOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.parasite.nodecolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODECOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.parasite.nodeoutlinecolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODEOUTLINECOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.parasite.nodehighlightcolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODEHIGHLIGHTCOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.parasite.nodefoldsigncolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_NODEFOLDSIGNCOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.parasite.fontcolor",
        OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_FONTCOLOR);
    PreferenceConverter.setDefault(store, "com.beldavia.cptk.output.viewer.name.parasite.font",
        OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_FONT);
  }
}
