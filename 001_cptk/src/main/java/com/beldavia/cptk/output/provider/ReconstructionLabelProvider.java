package com.beldavia.cptk.output.provider;

import com.beldavia.cptk.common.model.PropertiesElement;
import com.beldavia.cptk.output.model.OutputReconstruction;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * This is a label provider for a tree of reconstructions with their properties.
 * A {@link PropertiesElement} is shown as its name followed by its value.
 * An {@link OutputReconstruction} is shown by its label.
 * 
 * @see LabelProvider
 * @see ReconstructionsView
 * @see ReconstructionContentProvider
 * @see OutputReconstruction
 */
public class ReconstructionLabelProvider extends LabelProvider
{
	public ReconstructionLabelProvider()
	{
	}

	@Override
	public String getText(Object element)
	{
    // A PropertiesElement is shown as "name: value", for example "cost: 5".
    if(element instanceof PropertiesElement)
    {
    	PropertiesElement nodeInfoElement = (PropertiesElement)element;
      return new StringBuilder().append(nodeInfoElement.getName()).append(": ").append(nodeInfoElement.getValue()).toString();
    }
    else if (element instanceof OutputReconstruction)
    {
			return ((OutputReconstruction)element).getLabel();
    }
    else 
    {
			// Unknown elements give a null label.
			return null;
		}
	}
}
