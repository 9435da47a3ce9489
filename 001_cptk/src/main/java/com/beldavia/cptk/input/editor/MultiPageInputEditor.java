package com.beldavia.cptk.input.editor;

import com.beldavia.cptk.common.exceptions.DeserializeException;
import com.beldavia.cptk.common.exceptions.SerializeException;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.input.format.nexus.NexusSerializer;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.text.undo.DocumentUndoManagerRegistry;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * Multi-page editor with a visual page and a NEXUS source page.
 */
public class MultiPageInputEditor extends MultiPageEditorPart 
	implements IResourceChangeListener { 
    
	static Logger logger = Logger.getLogger(MultiPageInputEditor.class);
	
	public static final String ID = "com.beldavia.cptk.input.editor.MultiPageInputEditor";
	
    private VisualInputEditor visualEditor;
    
    private TextEditor textEditor;
    
    private boolean saveInProgress = false;
    
    private int lastPage = -1;

    
    
    /**
     * Creates the multi-page editor and registers it as resource change listener.
     */
    public MultiPageInputEditor() 
    {
        super();
        // Registered for the whole editor lifetime; dispose removes it again so a closed editor
        // receives no events.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
    }
    
    /**
     * Creates page 0 of the multi-page editor,
     * which contains the visual editor.
     */
    void createVisualInputEditorPage() 
    {
    	try {
	    	visualEditor = new VisualInputEditor();
	        int index = addPage(visualEditor, getEditorInput());
	        setPageText(index, "Visual");
	    } 
    	catch (PartInitException e) {
	        ErrorDialog.openError(
	                getSite().getShell(),
	                "Error creating nested text editor",
	                null,
	                e.getStatus());
    	}
    }

    
    /**
     * Creates page 1 of the multi-page editor,
     * which contains a text editor to represent NEXUS.
     */
    void createTextEditorPage() {
        try {
            textEditor = new TextEditor();
            int index = addPage(textEditor, getEditorInput());
            setPageText(index, "Source");
        } catch (PartInitException e) {
            ErrorDialog.openError(
                getSite().getShell(),
                "Error creating nested text editor",
                null,
                e.getStatus());
        }
    }
    
    /**
     * Creates the pages of this multi-page editor.
     */
    protected void createPages() 
    {
        createVisualInputEditorPage();
        createTextEditorPage();
    }

	/**
	 * Disposes the Resource Change Listener
	 */
	@Override
    public void dispose()
	{
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
        super.dispose();
	}
	
    /**
     * Saves the multi-page editor's document.
     */
    @Override
    public void doSave(IProgressMonitor monitor) 
    {
    	// Set before the save so that the POST_CHANGE content event caused by our own write is not
    	// taken as an outside change and does not raise the reload dialog.
    	saveInProgress = true;
    	
    	// Recount and renumber the model before it is turned into NEXUS text, so the saved file
    	// reflects the current numbering.
    	visualEditor.getInputCophylogeny().recountAndRenumber();
    	
    	// Only the source page is written to disk, so edits made on the visual page must first be
    	// serialized into the text document.
    	if (getActivePage() == 0)
    		changeFromVisualToText();
    	
        textEditor.doSave(monitor);
        
        // The text editor clears its own dirty state on save; the visual page has to be cleared by
        // hand.
        visualEditor.setDirty(false);
        
        saveInProgress = false;
    }
    
    /**
     * Saves the multi-page editor's document as another file.
     * Also updates the part name and tooltip, and updates this multi-page editor's input
     * to correspond to the nested editor's.
     */
    @Override
    public void doSaveAs() {
    	
    	// Same preparation as doSave, so the new file receives the current model as NEXUS text.
    	visualEditor.getInputCophylogeny().recountAndRenumber();
    	
    	if (getActivePage() == 0)
    		changeFromVisualToText();
    	
    	textEditor.doSaveAs();
        // The nested text editor now holds the new file, so this editor's input, name and tooltip
        // are taken over from it.
        IEditorInput input = textEditor.getEditorInput();
        setInput(input);
        setPartName(input.getName());
        setTitleToolTip(input.getToolTipText());
        
        visualEditor.setDirty(false);
    }

    /**
     * Activates page 0 and shows the given marker there.
     */
    public void gotoMarker(IMarker marker) 
    {
        setActivePage(0);
        IDE.gotoMarker(getEditor(0), marker);
    }
    /**
     * The <code>MultiPageEditorPart</code> implementation of this 
     * <code>IEditorPart</code> method sets its site to the given site
     * and its input to the given input.
     *
     * @param site the editor site
     * @param editorInput the input of the editor
     * 
     * @exception PartInitException if this editor was not initialized 
     * correctly
     */
    public void init(IEditorSite site, IEditorInput editorInput)
        throws PartInitException 
    {
        // Only URI-based inputs are accepted; resourceChanged further casts the input to
        // FileEditorInput.
        if (!(editorInput instanceof IURIEditorInput))
            throw new PartInitException("Invalid Input: Must be IURIEditorInput");
        	// Also called again from resourceChanged after a move, to point the editor at the
        	// file's new location; then only the input changes, as a second super.init would
        	// give the site a new selection provider that the workbench does not listen to.
        	setPartName(editorInput.getName());
        	setTitleToolTip(editorInput.getToolTipText());
        	if (getSite() == null)
        		super.init(site, editorInput);
        	else
        		setInput(editorInput);
    }
    
    /* (non-Javadoc)
     * Method declared on IEditorPart.
     */
    @Override
    public boolean isSaveAsAllowed() 
    {
        return true;
    }

    /**
     * Synchronizes the visual and the source page when switching between them.
     */
    @Override
    protected void pageChange(int newPageIndex) 
    {
    	switch (newPageIndex) {
	    		case 0: 
	    			changeFromTextToVisual();
	    			break;
	    		case 1: 
	    			changeFromVisualToText();
	    			break;
    	}
    	
    	// dispose the undo/redo stacks of both pages
		try {
			// Undo history is dropped on every switch because each page's undo steps refer to a
			// state that the other page has just replaced.
			PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().dispose(visualEditor.getInputCophylogenyViewer().getUndoContext(), true, true, false);
		} catch (Exception e1) { }
		try {
			PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().dispose(DocumentUndoManagerRegistry.getDocumentUndoManager(textEditor.getDocumentProvider().getDocument(getEditorInput())).getUndoContext(), true, true, false);
		} catch (Exception e1) { }
    	
        super.pageChange(newPageIndex);
        
        // lastPage records the page being left on the next switch; the change methods rely on it
        // to skip syncing when no switch between the two pages took place, such as the first
        // activation with lastPage still -1.
        lastPage = newPageIndex;
    }


	/**
	 * Rebuilds the model from the source text only when leaving page 1; if the text does not
	 * parse, the user is told and taken back to the source page, which keeps the text.
	 */
	private void changeFromTextToVisual() 
	{
    	// from text to visual
		if (lastPage == 1) {
            // update cophylogeny model
	    	try {
		   		String nexusInput = textEditor.getDocumentProvider().getDocument(getEditorInput()).get();
		    	NexusDeserializer nexusDeserializer = new NexusDeserializer();
		    	String filename = getEditorInput().getName();
		    	InputCophylogeny inputCophylogeny = nexusDeserializer.deserialize(nexusInput,filename); 
		        visualEditor.setInputCophylogeny(inputCophylogeny);
	    	} catch (final DeserializeException e) {
	    		MessageDialog.openError(getSite().getShell(), "Invalid Source", e.getMessage());
	    		getSite().getShell().getDisplay().asyncExec(new Runnable() {
	    			public void run() {
	    				// no page was left, so the stale model is not serialized over the text
	    				lastPage = -1;
	    				setActivePage(1);
	    			}
	    		});
	    	}
		}
	}


	/**
	 * Serializes the model into the source document only when leaving page 0; if serialization
	 * fails, the source document is kept.
	 */
	private void changeFromVisualToText() 
	{
    	// from visual to text
		if (lastPage == 0) {
			
	    	NexusSerializer nexusSerializer = new NexusSerializer();
	    	String nexusText = textEditor.getDocumentProvider().getDocument(getEditorInput()).get();
	    	try {
	    		nexusText = nexusSerializer.serialize(visualEditor.getInputCophylogeny());
	    	} catch (SerializeException e) { }
	    	
	    	// set only if changed
	    	if (!nexusText.equals(textEditor.getDocumentProvider().getDocument(getEditorInput()).get()))
	    		textEditor.getDocumentProvider().getDocument(getEditorInput()).set(nexusText);
		}
	}

	/**
	 * Closes the editor on project close and reacts to moves, removals
	 * and content changes of the edited file.
	 */
    public void resourceChanged(final IResourceChangeEvent event){
    	
    	// a file outside the workspace is no resource, so no resource event concerns it
    	if(event.getType() == IResourceChangeEvent.PRE_CLOSE && getEditorInput() instanceof FileEditorInput) { 
    		
    		logger.debug("Receive PRE_CLOSE Event.");
    		
    		// Resource events can arrive off the UI thread, so closing the editor runs
    		// synchronously on the display thread.
    		Display.getDefault().syncExec(new Runnable(){
    			public void run(){
    				IFile file = ((FileEditorInput) getEditorInput()).getFile();
    				// PRE_CLOSE carries the closing project as the event resource; the editor
    				// closes only when its own file belongs to it.
    				if (file.getProject().equals(event.getResource())) {
    					getSite().getPage().closeEditor(MultiPageInputEditor.this, true);
    				}
    			}			
    		});
    	}
    	
    	if (event.getType() == IResourceChangeEvent.POST_CHANGE && getEditorInput() instanceof FileEditorInput) {
    		
    		logger.debug("Receive POST_CHANGE Event.");
    		
			try {
				// The visitor walks every delta in the tree and returns true to descend into
				// children, so the edited file's delta is reached below its folders and project.
				event.getDelta().accept(new IResourceDeltaVisitor() {
					
					IPath path, inputPath;
					IResourceDelta delta;
					
					public boolean visit(final IResourceDelta delta) throws CoreException
					{
						final int flags = delta.getFlags();
						path = delta.getFullPath();
						inputPath = ((FileEditorInput) getEditorInput()).getFile().getFullPath();
			                       	
		            	this.delta = delta;
		            	
						MultiPageInputEditor.logger.debug("path: " + path + "; inputPath: " + inputPath);
					    
						switch (delta.getKind()) {
						
							case IResourceDelta.ADDED:
							    
								MultiPageInputEditor.logger.debug("ADDED");
								
							   	// check if resource has been moved, not added (MOVED_FROM flag is set)
								if ((flags & IResourceDelta.MOVED_FROM) != 0) {
						                	
									MultiPageInputEditor.this.getSite().getShell().getDisplay().syncExec(new Runnable() {
										public void run() {
											IPath movedFrom = delta.getMovedFromPath();
											IFile file = delta.getResource().getWorkspace().getRoot().getFile(path);
																		
											MultiPageInputEditor.logger.debug("ADDED: MOVED_FROM " + movedFrom);
											
											if (movedFrom.equals(inputPath)) {
												try {
													MultiPageInputEditor.this.init((IEditorSite) MultiPageInputEditor.this.getSite(), new FileEditorInput(file));
												} catch (Exception e) {}
											}
										}
									});
								}
								else {
									
									// A plain addition at the input path means the file was
									// recreated, so the user is asked whether to reload it.
									if (path.equals(inputPath)) {
									
										MultiPageInputEditor.this.getSite().getShell().getDisplay().syncExec(new Runnable() {
											public void run() {
												IFile file = delta.getResource().getWorkspace().getRoot().getFile(path);
												try {
													// open "Reload file?" dialog
													if (MessageDialog.openQuestion(MultiPageInputEditor.this.getSite().getShell(), "Reload " + path, "The content of the file " + path + " changed. Do you to reload it?")) {
														
														// Reloading is done by closing without saving and
														// reopening the same file with this editor id, which
														// rebuilds both pages from disk.
														IWorkbenchPage page = MultiPageInputEditor.this.getSite().getPage();
														page.closeEditor(MultiPageInputEditor.this, false);
														page.openEditor(new FileEditorInput(file), MultiPageInputEditor.ID, true);
													}
												} catch (Exception e) {}
											}
										});
									}
								}
		
								break;
							
							case IResourceDelta.REMOVED:
								
								MultiPageInputEditor.logger.debug("REMOVED");
								
								// check if resource has been moved, not removed (MOVED_TO flag is set)
								if ((flags & IResourceDelta.MOVED_TO) != 0) {
						                	
									MultiPageInputEditor.this.getSite().getShell().getDisplay().syncExec(new Runnable() {
										public void run() {
											IPath movedTo = delta.getMovedToPath();
											IFile file = delta.getResource().getWorkspace().getRoot().getFile(movedTo);
											
											MultiPageInputEditor.logger.debug("REMOVED: MOVED_TO " + movedTo);
											
											if (file != null) {
												if (path.equals(inputPath)) {
													try {
														MultiPageInputEditor.this.init((IEditorSite) MultiPageInputEditor.this.getSite(), new FileEditorInput(file));
													} catch (Exception e) {}
												}
											}
										}
									});
								}
								else {
									// A real deletion of the edited file closes the editor without
									// saving.
									if (path.equals(inputPath)) {
										MultiPageInputEditor.this.getSite().getShell().getDisplay().syncExec(new Runnable() {
											public void run() {
												MultiPageInputEditor.this.getSite().getPage().closeEditor(MultiPageInputEditor.this, false);
											}
										});
									}
								}
								
								break;
							
			                case IResourceDelta.CHANGED:
										                		
			                	MultiPageInputEditor.logger.debug("CHANGED");
			                	
		                		// resource type changed
			                	if ((flags & IResourceDelta.TYPE) != 0) {
			                		
			                		MultiPageInputEditor.logger.debug("CHANGED: TYPE");
			                	}
			                	
			                	// resource encoding changed
			                	if((flags & IResourceDelta.ENCODING) != 0) {
					                      
			                	    MultiPageInputEditor.logger.debug("CHANGED: ENCODING");
			                	}

			                	// resource content changed
			                	if((flags & IResourceDelta.CONTENT) != 0) {
					                		              
				                	MultiPageInputEditor.logger.debug("CHANGED: CONTENT");
				                	
			                	    // Content changes written by doSave are ignored through
			                	    // saveInProgress; any other change to the edited file offers a
			                	    // reload.
			                	    if (path.equals(inputPath) && !MultiPageInputEditor.this.saveInProgress) {
				                	    MultiPageInputEditor.this.getSite().getShell().getDisplay().syncExec(new Runnable() {
											public void run() {
												
												    IFile file = delta.getResource().getWorkspace().getRoot().getFile(path);
													try {
														// open "Reload file?" dialog
														if (MessageDialog.openQuestion(MultiPageInputEditor.this.getSite().getShell(), "Reload " + path, "The content of the file " + path + " changed. Do you to reload it?")) {
													      
															IWorkbenchPage page = MultiPageInputEditor.this.getSite().getPage();
															page.closeEditor(MultiPageInputEditor.this, false);
															page.openEditor(new FileEditorInput(file), MultiPageInputEditor.ID, true);
														}
													} catch (Exception e) {}
												}
											});
			                	    }
			
			                	}
			                	
			                	// resource description changed
		                		if ((flags & IResourceDelta.DESCRIPTION) != 0) {

		                			MultiPageInputEditor.logger.debug("CHANGED: DESCRIPTION");
		                		}
			                	
		                		// resource markers changed
		                		if ((flags & IResourceDelta.MARKERS) != 0){

		                			MultiPageInputEditor.logger.debug("CHANGED: MARKERS");
		                    	}
		                		
		                		break;
		                		
			                default:
		                		
			                	MultiPageInputEditor.logger.debug("Kind: " + delta.getKind());
		                		
			                	break;
		                        	
						}
						return true;
			        }
				});
			} catch (Exception e) {}
    	}
	}

	/**
	 * Accessors expose the nested editors; replacing them after createPages does not re-add pages.
	 */
	public VisualInputEditor getVisualEditor() {
		return visualEditor;
	}

	public void setVisualEditor(VisualInputEditor visualEditor) {
		this.visualEditor = visualEditor;
	}

	public TextEditor getTextEditor() {
		return textEditor;
	}

	public void setTextEditor(TextEditor textEditor) {
		this.textEditor = textEditor;
	}
}
