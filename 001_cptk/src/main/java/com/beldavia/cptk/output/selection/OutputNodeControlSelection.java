package com.beldavia.cptk.output.selection;

import com.beldavia.cptk.output.viewer.OutputNodeControl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * {@link OutputNodeControlSelection} encapsulates the current {@link OutputNodeControl} of an action.
 */
public class OutputNodeControlSelection implements IStructuredSelection
{
	/**
	 * A null control means the selection is empty.
	 */
	private OutputNodeControl	outputNodeControl;
	
	public OutputNodeControlSelection(OutputNodeControl canvas)
	{
		super();
		this.outputNodeControl = canvas;
	}

	public OutputNodeControlSelection()
	{
		super();
		this.outputNodeControl = null;
	}

	public boolean isEmpty()
	{
		if(outputNodeControl == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public OutputNodeControl getOutputNodeControl()
	{
		return outputNodeControl;
	}
	
	public void setOutputNodeControl(OutputNodeControl outputNodeControl)
	{
		this.outputNodeControl = outputNodeControl;
	}
	
	public Object getFirstElement()
	{
		return this.outputNodeControl;
	}

	public Iterator<?> iterator()
	{
		// The iterator yields the control once, or nothing when it is null; after that, next
		// returns null and does not throw.
		Iterator<OutputNodeControl> iterator = new Iterator<OutputNodeControl>()
		{
			boolean hasNext = outputNodeControl != null;

			public boolean hasNext()
			{
				return hasNext;
			}

			public OutputNodeControl next()
			{
				if (hasNext)
				{
					hasNext = false;
					return outputNodeControl;
				}
				else
				{
					return null;
				}
			}

			// remove only ends the iteration; it does not clear the control.
			public void remove()
			{
				hasNext = false;
			}
		};

		return iterator;
	}

	public int size()
	{
		// The size is 0 when the control is null, and toArray and toList below are empty then.
		return this.outputNodeControl == null ? 0 : 1;
	}

	public Object[] toArray()
	{
		return this.outputNodeControl == null ? new OutputNodeControl[0] : new OutputNodeControl[] { this.outputNodeControl };
	}

	public List<?> toList()
	{
		List<OutputNodeControl> result = new ArrayList<OutputNodeControl>();
		if (this.outputNodeControl != null)
			result.add(this.outputNodeControl);
		return result;
	}
}
