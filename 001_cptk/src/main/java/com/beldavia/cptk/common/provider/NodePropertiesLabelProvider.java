package com.beldavia.cptk.common.provider;

/**
 * Node properties are shown in the same two columns as the cophylogeny properties.
 */
public class NodePropertiesLabelProvider extends CophylogenyPropertiesLabelProvider {
}
