package com.beldavia.cptk.common.provider;

import com.beldavia.cptk.common.model.PropertiesElement;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows a {@link PropertiesElement} in a table of two columns: its name and its value.
 */
public class CophylogenyPropertiesLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		// Neither column has an icon.
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		PropertiesElement propertiesElement = (PropertiesElement) element;
		// Every column other than 0 shows the value, so an added column would repeat it.
		return columnIndex == 0 ? propertiesElement.getName() : propertiesElement.getValue();
	}
}
