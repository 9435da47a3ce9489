/*
 * Shared constants for the output viewer's preferences. Most settings come as a triple: a NAME_
 * key under which the value lives in the preference store, a _TEXT label the preference pages show
 * beside the editor, and an unprefixed value. That value is typed to match the editor the pages
 * use: int for sizes and widths, RGB for colours, FontData for fonts. Both preference pages take
 * their keys and labels from here. Each key string must therefore stay unique and unchanged, or
 * values already saved under an old key are no longer found.
 */
package com.beldavia.cptk.output.preferences;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

public class OutputPreferenceConstants {
    /**
     * Line type breaks the triple pattern: it has two options, each with a display text and a
     * stored value. Here they hold the same string, and OUTPUT_VIEWER_LINETYPE picks acute-angled
     * from them.
     */
    public static final String OUTPUT_VIEWER_NAME_LINETYPE="com.beldavia.cptk.output.viewer.name.linetype";
    public static final String OUTPUT_VIEWER_LINETYPE_TEXT="line type";
    public static final String OUTPUT_VIEWER_LINETYPE_RIGHT_ANGLED_TEXT="right-angled";
    public static final String OUTPUT_VIEWER_LINETYPE_RIGHT_ANGLED="right-angled";
    public static final String OUTPUT_VIEWER_LINETYPE_ACUTE_ANGLED_TEXT="acute-angled";
    public static final String OUTPUT_VIEWER_LINETYPE_ACUTE_ANGLED="acute-angled";
    public static final String OUTPUT_VIEWER_LINETYPE=OUTPUT_VIEWER_LINETYPE_ACUTE_ANGLED;

    /**
     * Rearrange spacing is an x and y pair of ints under separate keys, with 150 on y and 100 on
     * x.
     */
    public static final String OUTPUT_VIEWER_NAME_REARRANGE_NODES_XDISTANCE="com.beldavia.cptk.output.viewer.name.rearrange.nodes.xdistance";
    public static final String OUTPUT_VIEWER_REARRANGE_NODES_XDISTANCE_TEXT="rearrange nodes x distance";
    public static final int OUTPUT_VIEWER_REARRANGE_NODES_XDISTANCE=100;
    public static final String OUTPUT_VIEWER_NAME_REARRANGE_NODES_YDISTANCE="com.beldavia.cptk.output.viewer.name.rearrange.nodes.ydistance";
    public static final String OUTPUT_VIEWER_REARRANGE_NODES_YDISTANCE_TEXT="rearrange nodes y distance";
    public static final int OUTPUT_VIEWER_REARRANGE_NODES_YDISTANCE=150;

    /**
     * The parasite shift pair is 20 on x and 25 on y, far smaller than the rearrange spacing
     * above.
     */
    public static final String OUTPUT_VIEWER_NAME_PARASITE_SHIFT_XDISTANCE="com.beldavia.cptk.output.viewer.name.parasite.shift.xdistance";
    public static final String OUTPUT_VIEWER_PARASITE_SHIFT_XDISTANCE_TEXT="parasite shift x distance";
    public static final int OUTPUT_VIEWER_PARASITE_SHIFT_XDISTANCE=20;
    public static final String OUTPUT_VIEWER_NAME_PARASITE_SHIFT_YDISTANCE="com.beldavia.cptk.output.viewer.name.parasite.shift.ydistance";
    public static final String OUTPUT_VIEWER_PARASITE_SHIFT_YDISTANCE_TEXT="parasite shift y distance";
    public static final int OUTPUT_VIEWER_PARASITE_SHIFT_YDISTANCE=25;

    /**
     * The host block covers the ten settings edited by OutputHostPreferencePage, each as key,
     * label and value. Nodes are 16 by 16, and lines are width 2.
     */
    public static final String OUTPUT_VIEWER_NAME_HOST_NODEWIDTH="com.beldavia.cptk.output.viewer.name.host.nodewidth";
    public static final String OUTPUT_VIEWER_HOST_NODEWIDTH_TEXT="host node width";
    public static final int OUTPUT_VIEWER_HOST_NODEWIDTH=16;
    public static final String OUTPUT_VIEWER_NAME_HOST_NODEHEIGHT="com.beldavia.cptk.output.viewer.name.host.nodeheight";
    public static final String OUTPUT_VIEWER_HOST_NODEHEIGHT_TEXT="host node height";
    public static final int OUTPUT_VIEWER_HOST_NODEHEIGHT=16;
    public static final String OUTPUT_VIEWER_NAME_HOST_LINEWIDTH="com.beldavia.cptk.output.viewer.name.host.linewidth";
    public static final String OUTPUT_VIEWER_HOST_LINEWIDTH_TEXT="host line width";
    public static final int OUTPUT_VIEWER_HOST_LINEWIDTH=2;
    public static final String OUTPUT_VIEWER_NAME_HOST_LINECOLOR="com.beldavia.cptk.output.viewer.name.host.linecolor";
    public static final String OUTPUT_VIEWER_HOST_LINECOLOR_TEXT="host line color";
    /**
     * Host line, node and outline share the grey 128,128,128. Highlight uses the lighter
     * 192,192,192, so a highlighted node differs from the normal node colour.
     */
    public static final RGB OUTPUT_VIEWER_HOST_LINECOLOR=new RGB(128,128,128);
    public static final String OUTPUT_VIEWER_NAME_HOST_NODECOLOR="com.beldavia.cptk.output.viewer.name.host.nodecolor";
    public static final String OUTPUT_VIEWER_HOST_NODECOLOR_TEXT="host node color";
    public static final RGB OUTPUT_VIEWER_HOST_NODECOLOR=new RGB(128,128,128);
    public static final String OUTPUT_VIEWER_NAME_HOST_NODEOUTLINECOLOR="com.beldavia.cptk.output.viewer.name.host.nodeoutlinecolor";
    public static final String OUTPUT_VIEWER_HOST_NODEOUTLINECOLOR_TEXT="host node outline color";
    public static final RGB OUTPUT_VIEWER_HOST_NODEOUTLINECOLOR=new RGB(128,128,128);
    public static final String OUTPUT_VIEWER_NAME_HOST_NODEHIGHLIGHTCOLOR="com.beldavia.cptk.output.viewer.name.host.nodehighlightcolor";
    public static final String OUTPUT_VIEWER_HOST_NODEHIGHLIGHTCOLOR_TEXT="host node highlight color";
    public static final RGB OUTPUT_VIEWER_HOST_NODEHIGHLIGHTCOLOR=new RGB(192,192,192);
    public static final String OUTPUT_VIEWER_NAME_HOST_NODEFOLDSIGNCOLOR="com.beldavia.cptk.output.viewer.name.host.nodefoldsigncolor";
    public static final String OUTPUT_VIEWER_HOST_NODEFOLDSIGNCOLOR_TEXT="host node fold sign color";
    /**
     * The fold sign is white, 255,255,255, and the font colour black, 0,0,0; the parasite block
     * keeps the same two values.
     */
    public static final RGB OUTPUT_VIEWER_HOST_NODEFOLDSIGNCOLOR=new RGB(255,255,255);
    public static final String OUTPUT_VIEWER_NAME_HOST_FONTCOLOR="com.beldavia.cptk.output.viewer.name.host.fontcolor";
    public static final String OUTPUT_VIEWER_HOST_FONTCOLOR_TEXT="host font color";
    public static final RGB OUTPUT_VIEWER_HOST_FONTCOLOR=new RGB(0,0,0);
    public static final String OUTPUT_VIEWER_NAME_HOST_FONT="com.beldavia.cptk.output.viewer.name.host.font";
    public static final String OUTPUT_VIEWER_HOST_FONT_TEXT="host font";
    /**
     * Built with the no-argument FontData constructor; no font name, height or style is set here.
     */
    public static final FontData OUTPUT_VIEWER_HOST_FONT=new FontData();

    /**
     * The parasite block mirrors the host block key for key, with parasite in every key and label.
     * Nodes are also 16 by 16, but lines are width 1 instead of 2.
     */
    public static final String OUTPUT_VIEWER_NAME_PARASITE_NODEWIDTH="com.beldavia.cptk.output.viewer.name.parasite.nodewidth";
    public static final String OUTPUT_VIEWER_PARASITE_NODEWIDTH_TEXT="parasite node width";
    public static final int OUTPUT_VIEWER_PARASITE_NODEWIDTH=16;
    public static final String OUTPUT_VIEWER_NAME_PARASITE_NODEHEIGHT="com.beldavia.cptk.output.viewer.name.parasite.nodeheight";
    public static final String OUTPUT_VIEWER_PARASITE_NODEHEIGHT_TEXT="parasite node height";
    public static final int OUTPUT_VIEWER_PARASITE_NODEHEIGHT=16;
    public static final String OUTPUT_VIEWER_NAME_PARASITE_LINEWIDTH="com.beldavia.cptk.output.viewer.name.parasite.linewidth";
    public static final String OUTPUT_VIEWER_PARASITE_LINEWIDTH_TEXT="parasite line width";
    public static final int OUTPUT_VIEWER_PARASITE_LINEWIDTH=1;
    public static final String OUTPUT_VIEWER_NAME_PARASITE_LINECOLOR="com.beldavia.cptk.output.viewer.name.parasite.linecolor";
    public static final String OUTPUT_VIEWER_PARASITE_LINECOLOR_TEXT="parasite line color";
    /**
     * Parasite colours reverse the host greys: line, node and outline use 192,192,192, and
     * highlight uses the darker 128,128,128.
     */
    public static final RGB OUTPUT_VIEWER_PARASITE_LINECOLOR=new RGB(192,192,192);
    public static final String OUTPUT_VIEWER_NAME_PARASITE_NODECOLOR="com.beldavia.cptk.output.viewer.name.parasite.nodecolor";
    public static final String OUTPUT_VIEWER_PARASITE_NODECOLOR_TEXT="parasite node color";
    public static final RGB OUTPUT_VIEWER_PARASITE_NODECOLOR=new RGB(192,192,192);
    public static final String OUTPUT_VIEWER_NAME_PARASITE_NODEOUTLINECOLOR="com.beldavia.cptk.output.viewer.name.parasite.nodeoutlinecolor";
    public static final String OUTPUT_VIEWER_PARASITE_NODEOUTLINECOLOR_TEXT="parasite node outline color";
    public static final RGB OUTPUT_VIEWER_PARASITE_NODEOUTLINECOLOR=new RGB(192,192,192);
    public static final String OUTPUT_VIEWER_NAME_PARASITE_NODEHIGHLIGHTCOLOR="com.beldavia.cptk.output.viewer.name.parasite.nodehighlightcolor";
    public static final String OUTPUT_VIEWER_PARASITE_NODEHIGHLIGHTCOLOR_TEXT="parasite node highlight color";
    public static final RGB OUTPUT_VIEWER_PARASITE_NODEHIGHLIGHTCOLOR=new RGB(128,128,128);
    public static final String OUTPUT_VIEWER_NAME_PARASITE_NODEFOLDSIGNCOLOR="com.beldavia.cptk.output.viewer.name.parasite.nodefoldsigncolor";
    public static final String OUTPUT_VIEWER_PARASITE_NODEFOLDSIGNCOLOR_TEXT="parasite node fold sign color";
    public static final RGB OUTPUT_VIEWER_PARASITE_NODEFOLDSIGNCOLOR=new RGB(255,255,255);
    public static final String OUTPUT_VIEWER_NAME_PARASITE_FONTCOLOR="com.beldavia.cptk.output.viewer.name.parasite.fontcolor";
    public static final String OUTPUT_VIEWER_PARASITE_FONTCOLOR_TEXT="parasite font color";
    public static final RGB OUTPUT_VIEWER_PARASITE_FONTCOLOR=new RGB(0,0,0);
    public static final String OUTPUT_VIEWER_NAME_PARASITE_FONT="com.beldavia.cptk.output.viewer.name.parasite.font";
    public static final String OUTPUT_VIEWER_PARASITE_FONT_TEXT="parasite font";
    /**
     * Like the host font, this is a bare FontData from the no-argument constructor, with no name,
     * height or style set.
     */
    public static final FontData OUTPUT_VIEWER_PARASITE_FONT=new FontData();
}
