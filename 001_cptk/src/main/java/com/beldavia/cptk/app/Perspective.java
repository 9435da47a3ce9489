/*
 * Builds the starting page layout for the perspective the workbench opens first, and lists the
 * views and file wizards offered as shortcuts.
 */
package com.beldavia.cptk.app;

import com.beldavia.cptk.common.view.CophylogenyPropertiesView;
import com.beldavia.cptk.common.view.NodePropertiesView;
import com.beldavia.cptk.output.view.ReconstructionsView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The workspace's files on the left, the editors in the middle, the reconstructions on the right
 * and the properties below.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "com.beldavia.cptk.app.perspective";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(true);
		// Each ratio is the share kept by the left or upper part: the explorer gets 20 percent of
		// the editor area's width, the reconstructions view 25 percent, and the properties folder
		// 30 percent of its height.
		layout.addView(IPageLayout.ID_PROJECT_EXPLORER, IPageLayout.LEFT, 0.2f, editorArea);
		layout.addView(ReconstructionsView.ID, IPageLayout.RIGHT, 0.75f, editorArea);
		// Both properties views share one folder and appear in it as tabs.
		IFolderLayout properties = layout.createFolder("properties", IPageLayout.BOTTOM, 0.7f, editorArea);
		properties.addView(CophylogenyPropertiesView.ID);
		properties.addView(NodePropertiesView.ID);

		layout.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
		layout.addShowViewShortcut(CophylogenyPropertiesView.ID);
		layout.addShowViewShortcut(NodePropertiesView.ID);
		layout.addShowViewShortcut(ReconstructionsView.ID);

		// These wizards appear in the File menu's New submenu through its new-wizard shortlist.
		layout.addNewWizardShortcut("com.beldavia.cptk.input.wizards.NewNexusFileWizard");
		layout.addNewWizardShortcut("com.beldavia.cptk.input.wizards.RandomNexusFileWizard");
		layout.addNewWizardShortcut("com.beldavia.cptk.input.wizards.RandomSimulationNexusFileWizard");
		layout.addNewWizardShortcut("org.eclipse.ui.wizards.new.project");
	}
}
