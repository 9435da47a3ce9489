/*
 * Provides the scrollable SWT view shared by cophylogeny viewers, holding a host tree and a
 * parasite tree as lists of NodeControl widgets placed on an inner container. Node positions are
 * stored unscaled in the model and converted with the viewer's scaleFactor. A zoom pushes the
 * factor into every control, repositions each one and recomputes the scroll area. The viewer also
 * acts as a JFace selection provider, relays its own property changes such as DIRTY to registered
 * listeners, and follows preference-store changes. It can also print a screen capture of itself,
 * while subclasses build the controls in init and implement the flips and rotations.
 */
package com.beldavia.cptk.common.viewer;

import com.beldavia.cptk.common.api.ICophylogeny;
import com.beldavia.cptk.common.api.INode;
import com.beldavia.cptk.common.api.ITreeArrangement;
import com.beldavia.cptk.common.constants.ViewerConstants;
import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.common.util.Scaling;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;

abstract public class CophylogenyViewer extends ScrolledComposite implements ISelectionProvider
{
	protected ICophylogeny cophylogeny;
	protected Composite container;
	private Menu nodeContextMenu;
	private java.util.List<ISelectionChangedListener> listeners;
	private ISelection selection;

	/*
	 * the viewer's model data
	 */
	protected java.util.List<NodeControl> hostNodesControls;
	protected java.util.List<NodeControl> parasiteNodesControls;
	/**
	 * Current zoom factor passed to Scaling for every model-to-pixel conversion; zoomIn multiplies
	 * it by 1.1 and zoomOut divides it by 1.1.
	 */
	protected double scaleFactor;
	/**
	 * Undo context keyed on this viewer instance, so operations registered with it are scoped to
	 * this viewer.
	 */
	private IUndoContext undoContext;
	private boolean dirty;
	private boolean adjustChildNodes;
	protected boolean showHostLabels;
	protected boolean showParasiteLabels;
	protected boolean showRankLabels;
	protected int hostLineWidth;
	protected int parasiteLineWidth;
	protected Color hostLineColor;
	protected Color parasiteLineColor;
	protected Font hostFont;
	protected Font parasiteFont;
	protected Color hostFontColor;
	protected Color parasiteFontColor;
	private String name;
	/**
	 * Kept in a field so dispose can unregister this same instance from the preference store.
	 */
	private IPropertyChangeListener preferencesChangeListener;
	/**
	 * Receivers of firePropertyChange events; kept apart from the preference-store listener.
	 */
	private List<IPropertyChangeListener> propertyChangeListeners;
		
	public CophylogenyViewer(Composite parent, ICophylogeny cophylogeny, String name)
	{
		super(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		
		this.cophylogeny = cophylogeny;
		this.undoContext = new ObjectUndoContext(this);
		this.dirty = false;
		this.hostNodesControls = new java.util.ArrayList<NodeControl>();
		this.parasiteNodesControls = new java.util.ArrayList<NodeControl>();
		this.scaleFactor = 1;
		this.adjustChildNodes = false;
		this.showHostLabels = true;
		this.showParasiteLabels = true;
		this.name = name;
		
		this.listeners = new java.util.ArrayList<ISelectionChangedListener>();
		
		this.propertyChangeListeners = new ArrayList<IPropertyChangeListener>();

	    // On any preference change the subclass reacts in updatePreferences and the view is
	    // repainted. If that throws SWTException, as SWT does for a disposed widget, the listener
	    // removes itself from the store so it is not called again.
	    preferencesChangeListener = new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				try {
					updatePreferences(event);
					redraw();
				} catch (SWTException e) {
					PlatformUI.getPreferenceStore().removePropertyChangeListener(this);
				}
			}
		};
		PlatformUI.getPreferenceStore().addPropertyChangeListener(preferencesChangeListener);
	    
	    // '+' and '-' zoom by a factor of 1.1. The arrow keys move the scroll origin by 10 pixels,
	    // clamped below at 0 and above at the container size. NodeControl installs the same
	    // bindings, so the keys also work while a node has focus.
	    addKeyListener(new KeyListener()
	    {
			public void keyPressed(KeyEvent e)
			{
				if (e.character == '+')
					zoomIn();
				else if (e.character == '-')
					zoomOut();
				else if (e.keyCode == SWT.ARROW_UP)
				{
					Point oldOrigin = getOrigin();
					setOrigin(oldOrigin.x, Math.max(0, (oldOrigin.y-10)));
				}
				else if (e.keyCode == SWT.ARROW_DOWN)
				{
					Point oldOrigin = getOrigin();
					setOrigin(oldOrigin.x, Math.min(container.getSize().y, (oldOrigin.y+10)));
				}
				else if (e.keyCode == SWT.ARROW_LEFT)
				{
					Point oldOrigin = getOrigin();
					setOrigin(Math.max(0, (oldOrigin.x-10)), oldOrigin.y);
				}
				else if (e.keyCode == SWT.ARROW_RIGHT)
				{
					Point oldOrigin = getOrigin();
					setOrigin(Math.min(container.getSize().x, (oldOrigin.x+10)), oldOrigin.y);
				}
			}

			public void keyReleased(KeyEvent e)
			{
			}
		});	    
	    
		FillLayout layout = new FillLayout(SWT.HORIZONTAL);
		this.setLayout(layout);
		
		setBackground(new Color(Display.getDefault(), 255, 255, 255));
		
		// Nodes are placed by absolute bounds on this layout-free container, which is the scrolled
		// content; its scroll range comes from setMinSize in resetMinSize.
		container = new Composite(this, SWT.TRANSPARENT);
		container.setLayout(null);
		
		setContent(container);
		setExpandHorizontal(true);
		setExpandVertical(true);
		getVerticalBar().setIncrement(10);
		
		// Called last so the subclass can populate the container; it runs inside the superclass
		// constructor, before any subclass field initializers have executed.
		init();
	}
	
	abstract protected void init();
	
	abstract protected void updatePreferences(PropertyChangeEvent event);
	
	/*
	 * SelectionProvider interface ---------------------------------------------------------
	 */

	public void addSelectionChangedListener(ISelectionChangedListener selectionChangedListener)
	{
		if (listeners == null)
			listeners = new java.util.ArrayList<ISelectionChangedListener>();
		listeners.add(selectionChangedListener);
	}

	public ISelection getSelection()
	{
		// Never returns null: an unset selection is reported as the empty structured selection.
		return selection == null ? StructuredSelection.EMPTY : selection;
	}

	public void removeSelectionChangedListener(ISelectionChangedListener selectionChangedListener)
	{
		if (listeners != null)
			listeners.remove(selectionChangedListener);
	}

	public void setSelection(ISelection selection)
	{
		SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		// The selection is stored before listeners are notified, so a listener calling
		// getSelection already sees the new value.
		this.selection = selection;
		for (ISelectionChangedListener listener : listeners)
			listener.selectionChanged(event);
	}
	
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		// Listeners are called synchronously, in registration order.
		PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
		
		for (IPropertyChangeListener listener : propertyChangeListeners) {
			listener.propertyChange(event);
		}
	}
	
	public void addPropertyChangeListener(IPropertyChangeListener listener)
	{
		propertyChangeListeners.add(listener);
	}
	
	public void removePropertyChangeListener(IPropertyChangeListener listener)
	{
		propertyChangeListeners.remove(listener);
	}

	public Menu getNodeContextMenu()
	{
		return this.nodeContextMenu;
	}
	
	public void setNodeContextMenu(Menu nodeContextMenu)
	{
		// Applies the menu only to the controls that exist at this moment.
		this.nodeContextMenu = nodeContextMenu;
		for (NodeControl node : hostNodesControls)
		{
			node.setMenu(this.nodeContextMenu);
		}
		for (NodeControl node : parasiteNodesControls)
		{
			node.setMenu(this.nodeContextMenu);
		}
	}

	public void setViewerMenu(Menu menu)
	{
		container.setMenu(menu);
	}

	public ICophylogeny getCophylogeny()
	{
		return cophylogeny;
	}

	public void setCophylogeny(ICophylogeny cophylogeny)
	{
		this.cophylogeny = cophylogeny;
	}

	public IUndoContext getUndoContext()
	{
		return undoContext;
	}
	
	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
	    // Fires DIRTY only on an actual change, with !dirty as the old value; for example, false
	    // to true sends old=false and new=true.
	    if (this.dirty != dirty)
	    {
	        this.dirty = dirty;
	        firePropertyChange("DIRTY", !dirty, dirty);
	    }
	}
	
	// tree: 0 = both trees, 1 = host tree, 2 = parasite tree
	protected Rectangle getScaledTreeSize(int tree)
	{
		// Bounding box in pixel coordinates, built from each control's scaled position and scaled
		// normalized size. The width and height fields hold the largest right and bottom edges,
		// not extents; for example, one node at x=10 with width 20 at scale 1 gives x=10 and
		// width=30. With no nodes, the fields keep the MAX_VALUE and MIN_VALUE starting values.
		int minSizeX = Integer.MAX_VALUE;
		int maxSizeX = Integer.MIN_VALUE;
		int minSizeY = Integer.MAX_VALUE;
		int maxSizeY = Integer.MIN_VALUE;
		java.util.List<NodeControl> nodes = new java.util.ArrayList<NodeControl>();
		
		switch (tree)
		{
			case ViewerConstants.TREE_SELECTION_BOTH:
				// Recurses once per tree and takes the smaller origin and the larger far edge,
				// which forms the union because width and height are edges here.
				Rectangle rectHost = getScaledTreeSize(ViewerConstants.TREE_SELECTION_HOST);
				Rectangle rectParasite = getScaledTreeSize(ViewerConstants.TREE_SELECTION_PARASITE);
				return new Rectangle(
						Math.min(rectHost.x, rectParasite.x),
						Math.min(rectHost.y, rectParasite.y),
						Math.max(rectHost.width, rectParasite.width),
						Math.max(rectHost.height, rectParasite.height));
			case ViewerConstants.TREE_SELECTION_HOST:
				nodes = hostNodesControls;
				break;
			case ViewerConstants.TREE_SELECTION_PARASITE:
				nodes = parasiteNodesControls;
				break;
			// Unknown selector values return null rather than throwing.
			default:
				return null;
		}
		
		for (NodeControl node : nodes)
		{
			minSizeX = Math.min(minSizeX, scale(node.getPosX()));
			maxSizeX = Math.max(maxSizeX, (scale(node.getPosX()) + scale(node.getNormalizedSize().x)));
			minSizeY = Math.min(minSizeY, scale(node.getPosY()));
			maxSizeY = Math.max(maxSizeY, (scale(node.getPosY()) + scale(node.getNormalizedSize().y)));
		}

		return new Rectangle(minSizeX, minSizeY, maxSizeX, maxSizeY);
	}

	public Rectangle getNormalizedTreeSize(int tree)
	{
		// Same box in model coordinates, read from the nodes rather than from the widgets, with
		// every node counted as a fixed 20-unit square instead of its control's size.
		int minSizeX = Integer.MAX_VALUE;
		int maxSizeX = Integer.MIN_VALUE;
		int minSizeY = Integer.MAX_VALUE;
		int maxSizeY = Integer.MIN_VALUE;

		java.util.List<NodeControl> nodes = new java.util.ArrayList<NodeControl>();
		
		switch (tree)
		{
			case ViewerConstants.TREE_SELECTION_BOTH:
				Rectangle rectHost = getNormalizedTreeSize(ViewerConstants.TREE_SELECTION_HOST);
				Rectangle rectParasite = getNormalizedTreeSize(ViewerConstants.TREE_SELECTION_PARASITE);
				return new Rectangle(
						Math.min(rectHost.x, rectParasite.x),
						Math.min(rectHost.y, rectParasite.y),
						Math.max(rectHost.width, rectParasite.width),
						Math.max(rectHost.height, rectParasite.height));
			case ViewerConstants.TREE_SELECTION_HOST:
				nodes = hostNodesControls;
				break;
			case ViewerConstants.TREE_SELECTION_PARASITE:
				nodes = parasiteNodesControls;
				break;
			default:
				return null;
		}
		
		for (NodeControl node : nodes)
		{
			minSizeX = Math.min(minSizeX, node.getNode().getPosX());
			maxSizeX = Math.max(maxSizeX, (node.getNode().getPosX() + 20));
			minSizeY = Math.min(minSizeY, node.getNode().getPosY());
			maxSizeY = Math.max(maxSizeY, (node.getNode().getPosY() + 20));
		}

		return new Rectangle(minSizeX, minSizeY, maxSizeX, maxSizeY);
	}

	protected NodeControl getNodeControlByINode(INode node)
	{
		// Linear search by equals over the host controls only; returns null when no host control
		// wraps the node.
		for (NodeControl nodeControl : hostNodesControls)
			if (nodeControl.getNode().equals(node))
				return nodeControl;
		
		return null;
	}

	public void resetMinSize()
	{
		// The scroll area is the far edges of both trees plus a 200-pixel margin; for example, a
		// right edge of 800 and a bottom edge of 500 give a minimum size of 1000 x 700.
		Rectangle rect = getScaledTreeSize(ViewerConstants.TREE_SELECTION_BOTH);
		setMinSize(rect.width + 200, rect.height + 200);
	}

	abstract public void initCophylogeny(boolean reset, ITreeArrangement treeArrangement);

	abstract public ITreeArrangement getTreeArrangement();

	public int scale(int value)
	{
		return Scaling.convertToScaled(value, scaleFactor);
	}

	public int normalize(int value)
	{
		return Scaling.convertFromScaled(value, scaleFactor);
	}

	public void zoom(double scaleFactor)
	{
		// The factor is stored first because resetMinSize scales through it. Each control also
		// receives its own copy, because NodeControl.scale reads the control's own field.
		this.scaleFactor = scaleFactor;

		// Redraw is suspended while each control is moved and resized, so the container repaints
		// once at the end instead of once per node.
		container.setRedraw(false);

		for (NodeControl node : hostNodesControls)
		{
			node.setScaleFactor(scaleFactor);
			node.applyPosition();
		}

		for (NodeControl node : parasiteNodesControls)
		{
			node.setScaleFactor(scaleFactor);
			node.applyPosition();
		}

		resetMinSize();

		container.setRedraw(true);
	}

	public void zoomIn()
	{
		container.setRedraw(false);
		// Factors compound: three zoomIn calls starting from 1 give about 1.331, and one zoomOut
		// then returns to about 1.21.
		zoom(scaleFactor * 1.1);
		container.setRedraw(true);
	}

	public void zoomOut()
	{
		container.setRedraw(false);
		zoom(scaleFactor / 1.1);
		container.setRedraw(true);
	}
	
	abstract public void flipHorizontal();
	
	abstract public void flipVertical();
	
	abstract public void rotateLeft();
	
	abstract public void rotateRight();

	public boolean isShowHostLabels()
	{
		return showHostLabels;
	}

	public void setShowHostLabels(boolean showHostLabels)
	{
		// The property event and the repaint happen even when the value is unchanged; the other
		// label setters behave the same way.
		boolean oldValue = this.showHostLabels;
		this.showHostLabels = showHostLabels;
		firePropertyChange("SHOW_HOST_LABELS", oldValue, showHostLabels);
		redraw();
	}

	public boolean isShowParasiteLabels()
	{
		return showParasiteLabels;
	}

	public void setShowParasiteLabels(boolean showParasiteLabels)
	{
		boolean oldValue = this.showParasiteLabels;
		this.showParasiteLabels = showParasiteLabels;
		firePropertyChange("SHOW_PARSITE_LABELS", oldValue, showParasiteLabels);
		redraw();
	}

	public boolean isShowRankLabels()
	{
		return showRankLabels;
	}
	
	public void setShowRankLabels(boolean showRankLabels)
	{
		boolean oldValue = this.showRankLabels;
		this.showRankLabels = showRankLabels;
		firePropertyChange("SHOW_RANK_LABELS", oldValue, showRankLabels);
		redraw();
	}

	public boolean isAdjustChildNode() {
		return adjustChildNodes;
	}

	public void setAdjustChildNodes(boolean adjustChildNodes) {
		// Only records and announces the flag; unlike the label setters, it does not repaint.
		boolean oldValue = this.adjustChildNodes;
		this.adjustChildNodes = adjustChildNodes;
		firePropertyChange("ADJUST_CHILD_NODES", oldValue, adjustChildNodes);
	}
	
	public void printContent()
	{
		// After a forced redraw and a synchronous update, the widget's visible area is copied into
		// an image of the widget's size.
		Point size = this.getSize();
		Image image = new Image(this.getDisplay(), size.x, size.y);
		GC gc = new GC(this);
		this.redraw();
		this.update();
		gc.copyArea(image, 0, 0);
		gc.dispose();
		
		ImageData imageData = image.getImageData();
		
		PrintDialog printDialog = new PrintDialog(this.getShell());
		PrinterData printerData = printDialog.open();
		if (printerData != null)
		{
		  Printer printer = new Printer(printerData);
		  Rectangle trim = printer.computeTrim(0, 0, 0, 0);
		  Rectangle clientArea = printer.getClientArea();
		  // Printable area: the printer's client area with the trim taken off.
		  Rectangle area = new Rectangle(
			clientArea.x - trim.x, clientArea.y - trim.y,
			clientArea.width - trim.width,
			clientArea.height - trim.height);
		  // Uniform scaling that fits the capture into the printable area; for example, an 800x600
		  // capture on a 4000x3300 area gives min(5, 5.5) = 5.
		  double scaleFactor = Math.min((double)area.width / imageData.width, (double)area.height / imageData.height);
		  // The job name is the part of name after the last '/'; with no '/', lastIndexOf gives
		  // -1, so the whole name is used.
		  String filename = name.substring(name.lastIndexOf("/") + 1);
		  
		  if (printer.startJob(filename)) {
		    if (printer.startPage())  {
		      gc = new GC(printer);
		      Image printerImage = new Image(printer, imageData);
		      try {
		        // Drawing at -trim.x, -trim.y places the image at the printable origin.
		        gc.drawImage(printerImage, 0, 0, imageData.width, imageData.height, -trim.x, -trim.y, (int)Math.round(scaleFactor * imageData.width), (int)Math.round(scaleFactor * imageData.height));
		      } finally {
		        printerImage.dispose();
		        gc.dispose();
		        printer.endPage();
		        printerImage.dispose();
		      }
		    }
		  }
		  printer.endJob();
		  printer.dispose();
		}
		
		// The screen capture is released whether or not the print dialog was cancelled.
		image.dispose();
	}
	

	
	public void paintContent(Graphics2D g2d)
	{
		// Host controls paint first, so parasite drawings end up on top.
		for (NodeControl nodeControl : hostNodesControls)
			nodeControl.paintControl(g2d);
		for (NodeControl nodeControl : parasiteNodesControls)
			nodeControl.paintControl(g2d);
	}

	public boolean setFocus()
	{
		// Focusing the viewer publishes a selection that refers to the viewer itself before focus
		// is passed on.
		setSelection(new CophylogenyViewerSelection(this));
		
		return super.setFocus();
	}

	public void dispose()
	{
		// Unregisters the preference listener so store changes no longer reach a disposed widget.
		PlatformUI.getPreferenceStore().removePropertyChangeListener(preferencesChangeListener);
		super.dispose();
	}

	public void redraw() {
		// Marks the container's children as changed, then repaints the container and the viewer;
		// NodeControl calls this on hover and focus changes.
		container.changed(container.getChildren()); 
		container.redraw();
		super.redraw();
	}

}
