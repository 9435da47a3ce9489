package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;

import java.awt.Dimension;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.List;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.dialogs.WizardExportResourcesPage;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * Wizard page that renders each selected Nexus resource through the cophylogeny viewer and writes
 * it as an SVG file under a chosen directory.
 */
@SuppressWarnings("all")
public class ExportSvgFileWizardPage extends WizardExportResourcesPage {

	static Logger logger = Logger.getLogger(ExportSvgFileWizardPage.class);

	private Combo destinationNameField;

	private Button destinationBrowseButton;

	protected Button overwriteExistingFilesCheckbox;

	private static final String SELECT_DESTINATION_MESSAGE = "Select a directory to export to."; 
	private static final String SELECT_DESTINATION_TITLE = "Export to Directory"; 

	private String DataTransfer_createTargetDirectory = "Target directory does not exist. Would you like to create it?"; 
	private String DataTransfer_directoryCreationError = "Target directory could not be created."; 

	private String FileExport_directoryExists = "Target directory already exists as a file."; 

	private String DataTransfer_browse = "B&rowse...";

	private String FileExport_toDirectory = "To director&y:"; 

	private String ExportFile_overwriteExisting = "&Overwrite existing files without warning"; 

	public ExportSvgFileWizardPage(
			String pageName, IStructuredSelection selection) {
		super(pageName, selection);
		setTitle("SVG File");
	}

	/**
	 * Creates the widget group for destination selection.
	 * 
	 * @param parent org.eclipse.swt.widgets.Composite
	 */
	protected void createDestinationGroup(Composite parent) {
		Font font = parent.getFont();
		Composite destinationSelectionGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		destinationSelectionGroup.setLayout(layout);
		destinationSelectionGroup.setLayoutData(new GridData(
				GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		destinationSelectionGroup.setFont(font);

		Label destinationLabel = new Label(destinationSelectionGroup, SWT.NONE);
		destinationLabel.setText(this.getDestinationLabel());
		destinationLabel.setFont(font);

		destinationNameField = new Combo(destinationSelectionGroup,
				SWT.SINGLE | SWT.BORDER);
		destinationNameField.addListener(SWT.Modify, this);
		destinationNameField.addListener(SWT.Selection, this);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL);
		data.widthHint = 250;
		destinationNameField.setLayoutData(data);
		destinationNameField.setFont(font);

		destinationBrowseButton = new Button(destinationSelectionGroup,
				SWT.PUSH);
		destinationBrowseButton.setText(DataTransfer_browse);
		destinationBrowseButton.addListener(SWT.Selection, this);
		destinationBrowseButton.setFont(font);
		setButtonLayoutData(destinationBrowseButton);

		// New Label
		new Label(parent, SWT.NONE);
	}

	/**
	 * Create the buttons in the options group.
	 */
	protected void createOptionsGroupButtons(Group optionsGroup) {
		Font font = optionsGroup.getFont();
		createOverwriteExisting(optionsGroup, font);
	}

	/**
	 * Creates the checkbox for overwriting existing files.
	 */
	protected void createOverwriteExisting(Group optionsGroup, Font font) {
		overwriteExistingFilesCheckbox = new Button(optionsGroup, SWT.CHECK
				| SWT.LEFT);
		overwriteExistingFilesCheckbox.setText(ExportFile_overwriteExisting);
		overwriteExistingFilesCheckbox.setFont(font);
	}

	/**
	 * Only the browse button is handled here; modify and selection events from the destination
	 * combo reach this method and are ignored.
	 */
	public void handleEvent(Event event) {
		Widget source = event.widget;

		if (source == destinationBrowseButton) {
			handleDestinationBrowseButtonPressed();
		}
	}

	/**
	 * Open an appropriate destination browser so that the user can specify a
	 * directory to export to
	 */
	protected void handleDestinationBrowseButtonPressed() {
		// The current text is passed as the starting folder, and a cancelled dialog returns null
		// and leaves the field unchanged.
		DirectoryDialog dialog = new DirectoryDialog(getContainer().getShell(),
				SWT.SAVE | SWT.SHEET);
		dialog.setMessage(SELECT_DESTINATION_MESSAGE);
		dialog.setText(SELECT_DESTINATION_TITLE);
		dialog.setFilterPath(getDestinationValue());
		String selectedDirectoryName = dialog.open();

		if (selectedDirectoryName != null) {
			setErrorMessage(null);
			setDestinationValue(selectedDirectoryName);
		}
	}

	/**
	 * Answer the component that the receiver will use to get the destination
	 * name
	 */
	protected String getDestinationLabel() {
		return FileExport_toDirectory;
	}

	/**
	 * Answer the contents of this page's destination specification widget
	 */
	protected String getDestinationValue() {
		// Leading and trailing blanks are trimmed so that a pasted path with surrounding spaces
		// still names the intended directory.
		return destinationNameField.getText().trim();
	}

	protected void setDestinationValue(String value) {

		destinationNameField.setText(value);
	}


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.WizardExportResourcesPage#getSelectedResources()
	 */
	@Override
	public List<?> getSelectedResources() {
		return super.getSelectedResources();
	}


	/**
	 * Answer a boolean indicating whether existing files may be overwritten
	 * without asking.
	 */
	public boolean getOverrideValue() {
		return overwriteExistingFilesCheckbox.getSelection();
	}

	@SuppressWarnings("all")
	public boolean finish() {

		// The destination is validated, and created after asking the user, before any editor is
		// saved or any file is written; a refusal leaves the page open.
		if (!this.ensureTargetIsValid(new File(this.getDestinationValue())))
			return false;

		// Save dirty editors if possible but do not stop if not all are saved
		saveDirtyEditors();

		// about to invoke the operation so save our state
		this.saveWidgetValues();

		// The cast assumes every selected element is an IResource, and each one is read as a
		// workspace file, so the selection should hold only Nexus files.
		List<IResource> resources = (List<IResource>) this.getSelectedResources();
		String destination = this.getDestinationValue();
		// the files that could not be exported are reported at the end
		String failed = "";
		for (IResource rescource : resources){
			try {
				IWorkspace workspace = rescource.getWorkspace();
				IWorkspaceRoot root = workspace.getRoot();
				IFile file = root.getFile(rescource.getFullPath());

				InputStream inputStream = file.getContents();
				NexusDeserializer nexusDeserializer = new NexusDeserializer();
				InputCophylogeny cophylogeny = nexusDeserializer.deserialize(inputStream, file.getName());

				InputCophylogenyViewer viewer = new InputCophylogenyViewer(this.getShell(), cophylogeny, "SWT Export");

				// The workspace path is appended directly to the destination text, so a resource
				// /proj/a/tree.nex exported to /out lands in /out/proj/a; the project folder
				// structure is recreated below the destination.
				File path = new File(destination + rescource.getFullPath().removeLastSegments(1));
				if (!path.exists()){
					FileUtils.forceMkdir(path);
				}
				// The ".svg" suffix is added to the full file name, so tree.nex becomes
				// tree.nex.svg and the source extension is kept.
				File svgFile = new File(destination + rescource.getFullPath() + ".svg");
				// Without the overwrite checkbox each existing file gets its own prompt; answering
				// no skips only that resource and the loop goes on with the next.
				if (svgFile.exists()&& !this.getOverrideValue()){
					if (!this.queryYesNoQuestion("File " + svgFile.getName() + " already exists. Would you like to override it?")){
						continue;
					}
				}
				// This has no effect on an existing file; the FileWriter below truncates it, so an
				// accepted overwrite replaces the old content.
				svgFile.createNewFile();
				

				// Get a DOMImplementation.
				DOMImplementation domImpl =
						GenericDOMImplementation.getDOMImplementation();

				// Create an instance of org.w3c.dom.Document.
				String svgNS = "http://www.w3.org/2000/svg";
				Document document = domImpl.createDocument(svgNS, "svg", null);

				// Create an instance of the SVG Generator.
				SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
				// The canvas is sized to the viewer's minimum extent so that the whole drawing
				// fits inside the SVG viewport.
				svgGenerator.setSVGCanvasSize(new Dimension(viewer.getMinWidth(), viewer.getMinHeight()));


				viewer.paintContent(svgGenerator);

				// The true argument makes Batik write CSS style attributes instead of separate
				// presentation attributes. The writer is closed also when stream throws.
				try (FileWriter fw = new FileWriter(svgFile)) {
					svgGenerator.stream(fw, true);
				}

			} catch (Exception e) {
				logger.warn("Could not convert file to SVG.", e);
				failed += "\n" + rescource.getFullPath();
			}


		}
		if (failed.length() > 0) {
			displayErrorDialog("Could not convert to SVG:" + failed);
			return false;
		}
		return true;
	}

	/**
	 * Ensure that the destination specified by the user is completely valid.
	 * Popup an error if it is not and answer a boolean indicating validity.
	 */
	protected boolean ensureTargetIsValid(File targetDirectory) {

		// An existing plain file with the destination name is rejected, because mkdirs could not
		// turn it into a directory.
		if (targetDirectory.exists() && !targetDirectory.isDirectory()) {
			this.displayErrorDialog(FileExport_directoryExists);
			this.giveFocusToDestination();
			return false;
		}

		return this.ensureDirectoryExists(targetDirectory);
	}

	/**
	 * If the target for export does not exist then attempt to create it. Answer
	 * a boolean indicating whether the target exists (ie.- if it either
	 * pre-existed or this method was able to create it)
	 */
	protected boolean ensureDirectoryExists(File directory) {

		// The directory is created only after the user confirms; mkdirs also creates any missing
		// parent directories.
		if (!directory.exists()) {
			if (!queryYesNoQuestion(DataTransfer_createTargetDirectory))
				return false;

			if (!directory.mkdirs()) {
				this.displayErrorDialog(DataTransfer_directoryCreationError);
				this.giveFocusToDestination();
				return false;
			}
		}

		return true;
	}

	/**
	 *  Give the user focus for the destination entry field
	 */
	protected void giveFocusToDestination() {
		destinationNameField.setFocus();
	}
}
