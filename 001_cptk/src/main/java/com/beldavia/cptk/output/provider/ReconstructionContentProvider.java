/*
 * Supplies a JFace tree with a three-level model: an OutputReconstructions root, its
 * OutputReconstruction entries and their OutputReconstructionProperties. The viewer input is
 * expected to be the root, whose own children become the top-level rows. getChildren, getParent
 * and hasChildren dispatch on which of the three model types the element is, and treat anything
 * else as a leaf with no parent. The viewer passed to the constructor is kept so that a property
 * change event, once this object is registered as a listener, refreshes the whole tree.
 */
package com.beldavia.cptk.output.provider;

import com.beldavia.cptk.output.model.OutputReconstruction;
import com.beldavia.cptk.output.model.OutputReconstructionProperties;
import com.beldavia.cptk.output.model.OutputReconstructions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This is a provider for a tree of {@link OutputReconstructions}, their {@link OutputReconstruction}s
 * and the {@link OutputReconstructionProperties} of each reconstruction.
 * 
 * @see ITreeContentProvider
 * @see OutputReconstructions
 * @see ReconstructionsView
 * @see ReconstructionLabelProvider
 */
public class ReconstructionContentProvider implements ITreeContentProvider, PropertyChangeListener
{
	private final Viewer viewer;

	public ReconstructionContentProvider(Viewer viewer)
	{
		this.viewer = viewer;
	}

	public Object[] getElements(Object inputElement)
	{
		if (inputElement instanceof OutputReconstructions)
		{
			OutputReconstructions outputReconstructions = (OutputReconstructions)inputElement;
			// getElements and getChildren return the same array for the root, so the root itself
			// never shows up as a row.
			return outputReconstructions.getChildren();
		}
		// Any other input, null included, yields null rather than an empty array.
		return null;
	}

	public void dispose()
	{
	}

	/**
	 * Nothing happens on an input change, so this provider never adds or removes itself as a
	 * listener on the model.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// A full refresh re-queries every element, whichever property changed.
		viewer.refresh();
	}

	/*
	 * This provider distinguishes between OutputReconstructions, OutputReconstruction and OutputReconstructionProperties.
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement)
	{
		if (parentElement instanceof OutputReconstructions)
		{
			return ((OutputReconstructions)parentElement).getChildren();
		}
		else if (parentElement instanceof OutputReconstruction)
		{
			return ((OutputReconstruction)parentElement).getChildren();
		}
		else if (parentElement instanceof OutputReconstructionProperties)
		{
			return ((OutputReconstructionProperties)parentElement).getChildren();
		}
		// Elements of any other type are given no children.
		return null;
	}

	/*
	 * This provider distinguishes between OutputReconstructions, OutputReconstruction and OutputReconstructionProperties.
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */	
	public Object getParent(Object element)
	{
		if (element instanceof OutputReconstructions)
		{
			return ((OutputReconstructions)element).getParent();
		}
		else if (element instanceof OutputReconstruction)
		{
			return ((OutputReconstruction)element).getParent();
		}
		else if (element instanceof OutputReconstructionProperties)
		{
			return ((OutputReconstructionProperties)element).getParent();
		}
		return null;
	}

	/*
	 * This provider distinguishes between OutputReconstructions, OutputReconstruction and OutputReconstructionProperties.
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */	
	public boolean hasChildren(Object element)
	{
		if (element instanceof OutputReconstructions)
		{
			return ((OutputReconstructions)element).hasChildren();
		}
		else if (element instanceof OutputReconstruction)
		{
			return ((OutputReconstruction)element).hasChildren();
		}
		else if (element instanceof OutputReconstructionProperties)
		{
			return ((OutputReconstructionProperties)element).hasChildren();
		}
		// Unknown elements report no children, so the tree draws no expand marker for them.
		return false;
	}
}
