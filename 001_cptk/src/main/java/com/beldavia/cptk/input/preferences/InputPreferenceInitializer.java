/*
 * Registers a default value for each of the 26 keys defined in InputPreferenceConstants: the line
 * type, two association settings, three rearrange distances, and ten settings each for host and
 * parasite. Strings and ints go straight to IPreferenceStore.setDefault. RGB and FontData values
 * go through PreferenceConverter, which stores them as strings. A default does not overwrite a
 * value the user has stored; it is returned only when no user value exists, and it is what the
 * pages' Restore Defaults brings back.
 */
package com.beldavia.cptk.input.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.ui.PlatformUI;

/**
 * Class used to initialize default preference values.
 */
public class InputPreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#
	 * initializeDefaultPreferences ()
	 */
	public void initializeDefaultPreferences() {
		// The preference pages use this same workbench store, which is why they can see these
		// defaults.
		IPreferenceStore store = PlatformUI.getPreferenceStore();

		// General preferences
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_LINETYPE,
				InputPreferenceConstants.INPUT_VIEWER_LINETYPE);

		// Association line properties initialization
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_ASSOCIATION_LINEWIDTH,
				InputPreferenceConstants.INPUT_VIEWER_ASSOCIATION_LINEWIDTH);
		// PreferenceConverter stores the RGB as comma-separated text, so (64, 64, 64) becomes
		// "64,64,64"; reading it back as a color needs PreferenceConverter.getColor, not a plain
		// string or int getter.
		PreferenceConverter.setDefault(store,
				InputPreferenceConstants.INPUT_VIEWER_NAME_ASSOCIATION_LINECOLOR,
				InputPreferenceConstants.INPUT_VIEWER_ASSOCIATION_LINECOLOR);

		// Rearrange options
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_REARRANGE_NODES_XDISTANCE,
				InputPreferenceConstants.INPUT_VIEWER_REARRANGE_NODES_XDISTANCE);
		// The setDefault overload is chosen by the value type, so these int defaults are stored as
		// ints and read back with getInt.
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_REARRANGE_NODES_YDISTANCE,
				InputPreferenceConstants.INPUT_VIEWER_REARRANGE_NODES_YDISTANCE);
		// The tree distance default (100) is registered under its own key, separate from the node
		// x and y distances.
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_REARRANGE_TREE_DISTANCE,
				InputPreferenceConstants.INPUT_VIEWER_REARRANGE_TREE_DISTANCE);

		// host line properties
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_LINEWIDTH,
				InputPreferenceConstants.INPUT_VIEWER_HOST_LINEWIDTH);

		// host node properties
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODEWIDTH,
				InputPreferenceConstants.INPUT_VIEWER_HOST_NODEWIDTH);
		// Each call writes an independent key, so the order of these calls does not matter; the
		// host page lists node size before line width, while this code sets line width first.
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODEHEIGHT,
				InputPreferenceConstants.INPUT_VIEWER_HOST_NODEHEIGHT);

		// colors...
		PreferenceConverter.setDefault(store,
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_LINECOLOR,
				InputPreferenceConstants.INPUT_VIEWER_HOST_LINECOLOR);
		// The host line, node and outline colors all store "128,128,128", from the shared grey
		// defaults.
		PreferenceConverter.setDefault(store,
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODECOLOR,
				InputPreferenceConstants.INPUT_VIEWER_HOST_NODECOLOR);
		PreferenceConverter
				.setDefault(
						store,
						InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODEOUTLINECOLOR,
						InputPreferenceConstants.INPUT_VIEWER_HOST_NODEOUTLINECOLOR);
		PreferenceConverter
				.setDefault(
						store,
						InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODEHIGHLIGHTCOLOR,
						InputPreferenceConstants.INPUT_VIEWER_HOST_NODEHIGHLIGHTCOLOR);
		// The fold sign default is stored as "255,255,255".
		PreferenceConverter
				.setDefault(
						store,
						InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_NODEFOLDSIGNCOLOR,
						InputPreferenceConstants.INPUT_VIEWER_HOST_NODEFOLDSIGNCOLOR);
		PreferenceConverter.setDefault(store,
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_FONTCOLOR,
				InputPreferenceConstants.INPUT_VIEWER_HOST_FONTCOLOR);

		// The FontData is turned into its string form before it is stored; the page's
		// FontFieldEditor reads it back through the same key.
		PreferenceConverter.setDefault(store,
				InputPreferenceConstants.INPUT_VIEWER_NAME_HOST_FONT,
				InputPreferenceConstants.INPUT_VIEWER_HOST_FONT);

		// parasite line properties
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_LINEWIDTH,
				InputPreferenceConstants.INPUT_VIEWER_PARASITE_LINEWIDTH);

		// parasite node properties
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODEWIDTH,
				InputPreferenceConstants.INPUT_VIEWER_PARASITE_NODEWIDTH);
		// The parasite node width and height defaults repeat the host sizes of 16 by 16.
		store.setDefault(
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODEHEIGHT,
				InputPreferenceConstants.INPUT_VIEWER_PARASITE_NODEHEIGHT);

		// colors...
		PreferenceConverter.setDefault(store,
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_LINECOLOR,
				InputPreferenceConstants.INPUT_VIEWER_PARASITE_LINECOLOR);
		// Parasite fill and outline store "192,192,192" and the highlight below stores
		// "128,128,128", inverting the host greys.
		PreferenceConverter.setDefault(store,
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODECOLOR,
				InputPreferenceConstants.INPUT_VIEWER_PARASITE_NODECOLOR);
		PreferenceConverter
				.setDefault(
						store,
						InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODEOUTLINECOLOR,
						InputPreferenceConstants.INPUT_VIEWER_PARASITE_NODEOUTLINECOLOR);
		PreferenceConverter
				.setDefault(
						store,
						InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODEHIGHLIGHTCOLOR,
						InputPreferenceConstants.INPUT_VIEWER_PARASITE_NODEHIGHLIGHTCOLOR);
		PreferenceConverter
				.setDefault(
						store,
						InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_NODEFOLDSIGNCOLOR,
						InputPreferenceConstants.INPUT_VIEWER_PARASITE_NODEFOLDSIGNCOLOR);
		// The parasite font color stores "0,0,0", the same as the host font color.
		PreferenceConverter.setDefault(store,
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_FONTCOLOR,
				InputPreferenceConstants.INPUT_VIEWER_PARASITE_FONTCOLOR);
		// This is the last key registered; the method has now covered every NAME_ constant exactly
		// once, so a new key added to the constants needs its own call here to get a default.
		PreferenceConverter.setDefault(store,
				InputPreferenceConstants.INPUT_VIEWER_NAME_PARASITE_FONT,
				InputPreferenceConstants.INPUT_VIEWER_PARASITE_FONT);
	}
}
