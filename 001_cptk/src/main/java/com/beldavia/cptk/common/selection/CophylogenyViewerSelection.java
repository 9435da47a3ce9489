/*
 * Wraps at most one CophylogenyViewer as a JFace structured selection: a null viewer means an
 * empty selection, and otherwise the selection has exactly one element. Every query (size, first
 * element, iterator, array, list) reads the same field, so calling setCophylogenyViewer changes
 * all later answers.
 */
package com.beldavia.cptk.common.selection;

import com.beldavia.cptk.common.viewer.CophylogenyViewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

public class CophylogenyViewerSelection implements IStructuredSelection {

	private CophylogenyViewer cophylogenyViewer;
	
	public CophylogenyViewerSelection(CophylogenyViewer cophylogenyViewer) {
		this.cophylogenyViewer = cophylogenyViewer;
	}
	
	public boolean isEmpty() {
		if(cophylogenyViewer == null){
			return true;
		}
		return false;
	}

	public CophylogenyViewer getCophylogenyViewer() {
		return cophylogenyViewer;
	}

	public void setCophylogenyViewer(CophylogenyViewer cophylogenyViewer) {
		this.cophylogenyViewer = cophylogenyViewer;
	}


	public Object getFirstElement() {
		return cophylogenyViewer;
	}

	public Iterator<?> iterator() {
		
		Iterator<CophylogenyViewer> iterator = new Iterator<CophylogenyViewer>(){

			// Set when the iterator is made, but next() still reads the outer field, so a viewer
			// set in between is the one returned.
			boolean hasNext = cophylogenyViewer != null;
			
			public boolean hasNext() {				
				return hasNext;
			}

			public CophylogenyViewer next() {
				if(hasNext){
					hasNext = false;
					return cophylogenyViewer;
				}
				// Past the single element this returns null instead of throwing.
				return null;
			}

			// Only ends the iteration; the selection keeps its viewer.
			public void remove() {
				hasNext =false;
			}
			
		};
		
		return iterator;
	
	}

	public int size() {
		return cophylogenyViewer==null?0:1;
	}

	public Object[] toArray() {
		CophylogenyViewer[] result = new CophylogenyViewer[size()];
		if (result.length > 0)
			result[0] = cophylogenyViewer;
		return result;
	}

	public List<?> toList() {
		
		List<CophylogenyViewer> result = new ArrayList<CophylogenyViewer>();
		if (cophylogenyViewer != null)
			result.add(cophylogenyViewer);
		
		return result;
	
	}

}
