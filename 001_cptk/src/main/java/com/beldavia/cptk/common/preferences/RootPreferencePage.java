/*
 * Provides a grid-layout preference page with no field editors of its own. It serves as a parent
 * page whose init binds it to the workbench preference store and sets its description.
 */
package com.beldavia.cptk.common.preferences;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class RootPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	public RootPreferencePage() {
		super(GRID);
	}

	protected void createFieldEditors() {
	}

	public void init(IWorkbench workbench) {

		setPreferenceStore(PlatformUI.getPreferenceStore());
		setDescription("CoRe-PA Preferences");
	}

}
