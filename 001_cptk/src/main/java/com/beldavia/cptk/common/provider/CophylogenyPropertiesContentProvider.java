/*
 * Turns input-side or output-side cophylogeny property objects into an array of label/value rows
 * for a JFace structured viewer. The first rows are fixed: 5 for input and 13 for output. After
 * them comes one row per option, named by its key lowercased. Any other input yields null. Acting
 * as a PropertyChangeListener, the provider refreshes its viewer whenever a change event arrives.
 */
package com.beldavia.cptk.common.provider;

import com.beldavia.cptk.common.model.PropertiesElement;
import com.beldavia.cptk.input.model.InputCophylogenyProperties;
import com.beldavia.cptk.output.model.OutputCophylogenyProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CophylogenyPropertiesContentProvider implements
		IStructuredContentProvider, PropertyChangeListener {

	/**
	 * This field is the viewer that propertyChange refreshes. The viewer parameter of inputChanged
	 * shadows it and is unused.
	 */
	private final Viewer viewer;

	public CophylogenyPropertiesContentProvider(final Viewer viewer) {
		this.viewer = viewer;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public Object[] getElements(final Object inputElement) {

		if (inputElement instanceof InputCophylogenyProperties) {

			InputCophylogenyProperties cophylogenyInfo = (InputCophylogenyProperties) inputElement;

			// Sized as the fixed rows plus the option count. Two options give a length of 7,
			// filling indices 5 and 6.
			PropertiesElement[] content = new PropertiesElement[5 + cophylogenyInfo
					.getOptions().size()];

			content[0] = new PropertiesElement("filename", cophylogenyInfo
					.getFilename());
			content[1] = new PropertiesElement("cospeciation cost",
					cophylogenyInfo.getCospeciationCosts());
			content[2] = new PropertiesElement("sorting cost", cophylogenyInfo
					.getSortingCosts());
			content[3] = new PropertiesElement("duplication cost",
					cophylogenyInfo.getDuplicationCosts());
			content[4] = new PropertiesElement("hostswitch cost",
					cophylogenyInfo.getHostswitchCosts());

			int index = 5;

			// Rows follow the iteration order of getOptions, so their order is only as stable as
			// that collection's.
			for (Map.Entry<String, String> entry : cophylogenyInfo.getOptions()) {

				content[index] = new PropertiesElement(entry.getKey()
						.toLowerCase(), entry.getValue());
				++index;
			}

			return content;
		}

		if (inputElement instanceof OutputCophylogenyProperties) {

			OutputCophylogenyProperties cophylogenyInfo = (OutputCophylogenyProperties) inputElement;

			// The hex indices 0x0A to 0x0C are 10 to 12, so the fixed rows fill 0 to 12. With
			// three options the length is 16 and the options sit at 13 to 15.
			PropertiesElement[] content = new PropertiesElement[13 + cophylogenyInfo
					.getOptions().size()];

			content[0] = new PropertiesElement("filename", cophylogenyInfo
					.getFilename());
			// Quality and total costs use toPlainString, so a value such as 1E+2 shows as 100. The
			// solution must be non-null.
			content[1] = new PropertiesElement("quality", cophylogenyInfo
					.getSolution().getQuality().toPlainString());
			content[2] = new PropertiesElement("root mapping", cophylogenyInfo
					.getRootMapping());
			content[3] = new PropertiesElement("valid", cophylogenyInfo
					.getValid());
			content[4] = new PropertiesElement("cospeciations",
					String.valueOf(cophylogenyInfo.getSolution().getEvents()
							.getCospeciations()));
			content[5] = new PropertiesElement("sortings", String
					.valueOf(cophylogenyInfo.getSolution().getEvents()
							.getSortings()));
			content[6] = new PropertiesElement("duplications",
					String.valueOf(cophylogenyInfo.getSolution().getEvents()
							.getDuplications()));
			content[7] = new PropertiesElement("hostswitchs",
					String.valueOf(cophylogenyInfo.getSolution().getEvents()
							.getHostswitches()));
			content[8] = new PropertiesElement("total costs", cophylogenyInfo
					.getSolution().getTotalCosts().toPlainString());
			content[9] = new PropertiesElement("cospeciation cost",
					cophylogenyInfo.getCospeciationCosts());
			content[0x0A] = new PropertiesElement("sorting cost",
					cophylogenyInfo.getSortingCosts());
			content[0x0B] = new PropertiesElement("duplication cost",
					cophylogenyInfo.getDuplicationCosts());
			content[0x0C] = new PropertiesElement("hostswitch cost",
					cophylogenyInfo.getHostswitchCosts());

			int index = 13;

			for (Map.Entry<String, String> entry : cophylogenyInfo.getOptions()) {

				content[index] = new PropertiesElement(entry.getKey()
						.toLowerCase(), entry.getValue());
				++index;
			}

			return content;
		}

		// Any other input type returns null instead of an empty array.
		return null;
	}

	/**
	 * Every event triggers a full refresh, whichever property changed.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		viewer.refresh();
	}
}
