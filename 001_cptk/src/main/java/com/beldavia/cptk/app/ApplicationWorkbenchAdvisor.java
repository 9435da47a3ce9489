package com.beldavia.cptk.app;

import com.beldavia.cptk.common.log.CophylogenyLogger;
import com.beldavia.cptk.common.preferences.PreferenceInitializer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.ide.IDE;

/**
 * Sets the workbench up: preference defaults, a project for the files, the perspective, and the
 * workspace saved at the end.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * The project the file wizards write into when the workspace has none.
	 */
	public static final String PROJECT = "Cophylogeny";

	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// Nothing is restored from the last session, so every start opens the perspective and the
		// initial size afresh.
		configurer.setSaveAndRestore(false);
		// The project explorer needs these adapters to show workspace resources.
		IDE.registerAdapters();
		// The defaults go into the workbench's preference store, which no initializer of this
		// plug-in fills by itself; the viewers read them from the start.
		new PreferenceInitializer().initializeDefaultPreferences();
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT);
			// Only an empty workspace gets the project; a workspace holding other projects is left
			// without it.
			if (ResourcesPlugin.getWorkspace().getRoot().getProjects().length == 0) {
				project.create(null);
			}
			// A closed project's files would not show in the explorer.
			if (project.exists() && !project.isOpen()) {
				project.open(null);
			}
		} catch (CoreException e) {
			CophylogenyLogger.logError(e);
		}
	}

	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	/**
	 * The workspace root is what the project explorer shows.
	 */
	public IAdaptable getDefaultPageInput() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public void postShutdown() {
		try {
			// Runs after the workbench has closed; a failed save is only logged.
			ResourcesPlugin.getWorkspace().save(true, null);
		} catch (CoreException e) {
			CophylogenyLogger.logError(e);
		}
	}
}
