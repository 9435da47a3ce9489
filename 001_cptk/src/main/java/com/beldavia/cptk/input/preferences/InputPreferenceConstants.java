/*
 * Collects the preference keys, display labels and default values for the input viewer in one
 * place. For most settings there are three constants: a NAME_ key used to store it, a _TEXT label,
 * and an unsuffixed default. The preference pages bind editors to the NAME_ keys, and
 * InputPreferenceInitializer registers the defaults under them. This gives a coordinated set of
 * settings: the line type, association lines, rearrange spacing, and ten host and ten parasite
 * node and line settings.
 */
package com.beldavia.cptk.input.preferences;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * Only static constants, no instance state; everything here is resolved once, when the class is
 * loaded.
 */
public class InputPreferenceConstants {
	/*
	 * General preference names
	 */
	public static final String INPUT_VIEWER_NAME_LINETYPE = "com.beldavia.cptk.input.viewer.name.linetype";

	/**
	 * The label constants hold the same text the pages pass to their editors as string literals,
	 * so a label edited here does not change on those pages.
	 */
	public static final String INPUT_VIEWER_LINETYPE_TEXT = "line type";

	public static final String INPUT_VIEWER_LINETYPE_RIGHT_ANGLED_TEXT = "right-angled";

	/**
	 * The stored value and the label for this line type are equal strings, but they are separate
	 * constants, so either can be changed without the other.
	 */
	public static final String INPUT_VIEWER_LINETYPE_RIGHT_ANGLED = "right-angled";

	public static final String INPUT_VIEWER_LINETYPE_ACUTE_ANGLED_TEXT = "acute-angled";

	public static final String INPUT_VIEWER_LINETYPE_ACUTE_ANGLED = "acute-angled";

	/**
	 * The default line type is acute-angled; any code that reads the key compares against the two
	 * LINETYPE value constants, not the _TEXT ones.
	 */
	public static final String INPUT_VIEWER_LINETYPE = INPUT_VIEWER_LINETYPE_ACUTE_ANGLED;

	/*
	 * association line properties
	 */
	public static final String INPUT_VIEWER_NAME_ASSOCIATION_LINEWIDTH = "com.beldavia.cptk.input.viewer.name.association.linewidth";

	public static final String INPUT_VIEWER_ASSOCIATION_LINEWIDTH_TEXT = "association line width";

	/**
	 * Association lines default to width 1, a quarter of the host and parasite line width of 4.
	 */
	public static final int INPUT_VIEWER_ASSOCIATION_LINEWIDTH = 1;

	public static final String INPUT_VIEWER_NAME_ASSOCIATION_LINECOLOR = "com.beldavia.cptk.input.viewer.name.association.linecolor";

	public static final String INPUT_VIEWER_ASSOCIATION_LINECOLOR_TEXT = "association line color";

	/**
	 * Each RGB component must lie from 0 to 255; SWT's RGB constructor throws
	 * IllegalArgumentException otherwise, which here would fail class loading.
	 */
	public static final RGB INPUT_VIEWER_ASSOCIATION_LINECOLOR = new RGB(64, 64,
			64);

	/*
	 * Rearrange properties
	 */
	public static final String INPUT_VIEWER_NAME_REARRANGE_NODES_XDISTANCE = "com.beldavia.cptk.input.viewer.name.rearrange.nodes.xdistance";

	public static final String INPUT_VIEWER_REARRANGE_NODES_XDISTANCE_TEXT = "rearrange nodes x distance";

	/**
	 * The x and y node distances both default to 50 and are separate keys, so they can be tuned
	 * independently.
	 */
	public static final int INPUT_VIEWER_REARRANGE_NODES_XDISTANCE = 50;

	public static final String INPUT_VIEWER_NAME_REARRANGE_NODES_YDISTANCE = "com.beldavia.cptk.input.viewer.name.rearrange.nodes.ydistance";

	public static final String INPUT_VIEWER_REARRANGE_NODES_YDISTANCE_TEXT = "rearrange nodes y distance";

	public static final int INPUT_VIEWER_REARRANGE_NODES_YDISTANCE = 50;

	public static final String INPUT_VIEWER_NAME_REARRANGE_TREE_DISTANCE = "com.beldavia.cptk.input.viewer.name.rearrange.tree.distance";

	public static final String INPUT_VIEWER_REARRANGE_TREE_DISTANCE_TEXT = "minimal rearrange tree distance";

	/**
	 * The minimal tree distance defaults to 100, twice the default distance between nodes.
	 */
	public static final int INPUT_VIEWER_REARRANGE_TREE_DISTANCE = 100;

	/*
	 * host preference names
	 */
	public static final String INPUT_VIEWER_NAME_HOST_NODEWIDTH = "com.beldavia.cptk.input.viewer.name.host.nodewidth";

	public static final String INPUT_VIEWER_HOST_NODEWIDTH_TEXT = "host node width";

	/**
	 * Host nodes default to 16 by 16, the same as parasite nodes, so by default the two kinds
	 * differ only in color.
	 */
	public static final int INPUT_VIEWER_HOST_NODEWIDTH = 16;

	public static final String INPUT_VIEWER_NAME_HOST_NODEHEIGHT = "com.beldavia.cptk.input.viewer.name.host.nodeheight";

	public static final String INPUT_VIEWER_HOST_NODEHEIGHT_TEXT = "host node height";

	public static final int INPUT_VIEWER_HOST_NODEHEIGHT = 16;

	public static final String INPUT_VIEWER_NAME_HOST_LINEWIDTH = "com.beldavia.cptk.input.viewer.name.host.linewidth";

	public static final String INPUT_VIEWER_HOST_LINEWIDTH_TEXT = "host line width";

	public static final int INPUT_VIEWER_HOST_LINEWIDTH = 4;

	public static final String INPUT_VIEWER_NAME_HOST_LINECOLOR = "com.beldavia.cptk.input.viewer.name.host.linecolor";

	public static final String INPUT_VIEWER_HOST_LINECOLOR_TEXT = "host line color";

	/**
	 * Host line, node fill and outline all default to the same grey (128, 128, 128), so with these
	 * defaults the outline does not contrast with the fill.
	 */
	public static final RGB INPUT_VIEWER_HOST_LINECOLOR = new RGB(128, 128, 128);

	public static final String INPUT_VIEWER_NAME_HOST_NODECOLOR = "com.beldavia.cptk.input.viewer.name.host.nodecolor";

	public static final String INPUT_VIEWER_HOST_NODECOLOR_TEXT = "host node color";

	public static final RGB INPUT_VIEWER_HOST_NODECOLOR = new RGB(128, 128, 128);

	public static final String INPUT_VIEWER_NAME_HOST_NODEOUTLINECOLOR = "com.beldavia.cptk.input.viewer.name.host.nodeoutlinecolor";

	public static final String INPUT_VIEWER_HOST_NODEOUTLINECOLOR_TEXT = "host node outline color";

	public static final RGB INPUT_VIEWER_HOST_NODEOUTLINECOLOR = new RGB(128,
			128, 128);

	public static final String INPUT_VIEWER_NAME_HOST_NODEHIGHLIGHTCOLOR = "com.beldavia.cptk.input.viewer.name.host.nodehighlightcolor";

	public static final String INPUT_VIEWER_HOST_NODEHIGHLIGHTCOLOR_TEXT = "host node highlight color";

	/**
	 * The highlight default (192, 192, 192) is lighter than the host fill of 128, so a highlighted
	 * node differs from an unhighlighted one.
	 */
	public static final RGB INPUT_VIEWER_HOST_NODEHIGHLIGHTCOLOR = new RGB(192,
			192, 192);

	public static final String INPUT_VIEWER_NAME_HOST_NODEFOLDSIGNCOLOR = "com.beldavia.cptk.input.viewer.name.host.nodefoldsigncolor";

	public static final String INPUT_VIEWER_HOST_NODEFOLDSIGNCOLOR_TEXT = "host node fold sign color";

	/**
	 * The fold sign defaults to white (255, 255, 255) for host and parasite nodes alike.
	 */
	public static final RGB INPUT_VIEWER_HOST_NODEFOLDSIGNCOLOR = new RGB(255,
			255, 255);

	public static final String INPUT_VIEWER_NAME_HOST_FONTCOLOR = "com.beldavia.cptk.input.viewer.name.host.fontcolor";

	public static final String INPUT_VIEWER_HOST_FONTCOLOR_TEXT = "host font color";

	/**
	 * Host and parasite text both default to black (0, 0, 0).
	 */
	public static final RGB INPUT_VIEWER_HOST_FONTCOLOR = new RGB(0, 0, 0);

	public static final String INPUT_VIEWER_NAME_HOST_FONT = "com.beldavia.cptk.input.viewer.name.host.font";

	public static final String INPUT_VIEWER_HOST_FONT_TEXT = "host font";

	/**
	 * The default font is a FontData built with no arguments; the initializer converts this object
	 * to text when it registers the default.
	 */
	public static final FontData INPUT_VIEWER_HOST_FONT = new FontData();

	/*
	 * parasite preference names
	 */

	public static final String INPUT_VIEWER_NAME_PARASITE_NODEWIDTH = "com.beldavia.cptk.input.viewer.name.parasite.nodewidth";

	public static final String INPUT_VIEWER_PARASITE_NODEWIDTH_TEXT = "parasite node width";

	public static final int INPUT_VIEWER_PARASITE_NODEWIDTH = 16;

	public static final String INPUT_VIEWER_NAME_PARASITE_NODEHEIGHT = "com.beldavia.cptk.input.viewer.name.parasite.nodeheight";

	public static final String INPUT_VIEWER_PARASITE_NODEHEIGHT_TEXT = "parasite node height";

	public static final int INPUT_VIEWER_PARASITE_NODEHEIGHT = 16;

	public static final String INPUT_VIEWER_NAME_PARASITE_LINEWIDTH = "com.beldavia.cptk.input.viewer.name.parasite.linewidth";

	public static final String INPUT_VIEWER_PARASITE_LINEWIDTH_TEXT = "parasite line width";

	/**
	 * The parasite line width default of 4 matches the host default.
	 */
	public static final int INPUT_VIEWER_PARASITE_LINEWIDTH = 4;

	public static final String INPUT_VIEWER_NAME_PARASITE_LINECOLOR = "com.beldavia.cptk.input.viewer.name.parasite.linecolor";

	public static final String INPUT_VIEWER_PARASITE_LINECOLOR_TEXT = "parasite line color";

	/**
	 * Parasite line, fill and outline default to the lighter grey 192, the reverse of the host
	 * scheme.
	 */
	public static final RGB INPUT_VIEWER_PARASITE_LINECOLOR = new RGB(192, 192,
			192);

	public static final String INPUT_VIEWER_NAME_PARASITE_NODECOLOR = "com.beldavia.cptk.input.viewer.name.parasite.nodecolor";

	public static final String INPUT_VIEWER_PARASITE_NODECOLOR_TEXT = "parasite node color";

	public static final RGB INPUT_VIEWER_PARASITE_NODECOLOR = new RGB(192, 192, 192);

	public static final String INPUT_VIEWER_NAME_PARASITE_NODEOUTLINECOLOR = "com.beldavia.cptk.input.viewer.name.parasite.nodeoutlinecolor";

	public static final String INPUT_VIEWER_PARASITE_NODEOUTLINECOLOR_TEXT = "parasite node outline color";

	public static final RGB INPUT_VIEWER_PARASITE_NODEOUTLINECOLOR = new RGB(192,
			192, 192);

	public static final String INPUT_VIEWER_NAME_PARASITE_NODEHIGHLIGHTCOLOR = "com.beldavia.cptk.input.viewer.name.parasite.nodehighlightcolor";

	public static final String INPUT_VIEWER_PARASITE_NODEHIGHLIGHTCOLOR_TEXT = "parasite node highlight color";

	/**
	 * The parasite highlight default (128) is darker than the parasite fill (192), the reverse of
	 * the host pair, where highlight 192 is lighter than fill 128.
	 */
	public static final RGB INPUT_VIEWER_PARASITE_NODEHIGHLIGHTCOLOR = new RGB(128,
			128, 128);

	public static final String INPUT_VIEWER_NAME_PARASITE_NODEFOLDSIGNCOLOR = "com.beldavia.cptk.input.viewer.name.parasite.nodefoldsigncolor";

	public static final String INPUT_VIEWER_PARASITE_NODEFOLDSIGNCOLOR_TEXT = "parasite node fold sign color";

	public static final RGB INPUT_VIEWER_PARASITE_NODEFOLDSIGNCOLOR = new RGB(
			255, 255, 255);

	public static final String INPUT_VIEWER_NAME_PARASITE_FONTCOLOR = "com.beldavia.cptk.input.viewer.name.parasite.fontcolor";

	public static final String INPUT_VIEWER_PARASITE_FONTCOLOR_TEXT = "parasite font color";

	public static final RGB INPUT_VIEWER_PARASITE_FONTCOLOR = new RGB(0, 0, 0);

	public static final String INPUT_VIEWER_NAME_PARASITE_FONT = "com.beldavia.cptk.input.viewer.name.parasite.font";

	public static final String INPUT_VIEWER_PARASITE_FONT_TEXT = "parasite font";

	/**
	 * Like the host font, the parasite font defaults to a no-argument FontData, converted to text
	 * when its default is set.
	 */
	public static final FontData INPUT_VIEWER_PARASITE_FONT = new FontData();

}
