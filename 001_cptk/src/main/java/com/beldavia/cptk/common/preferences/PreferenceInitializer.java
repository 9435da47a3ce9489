/*
 * Fills in the plug-in's default preferences by running the input-side default initializer and
 * then the output-side one. Each is created fresh for its single call.
 */
package com.beldavia.cptk.common.preferences;

import com.beldavia.cptk.input.preferences.InputPreferenceInitializer;
import com.beldavia.cptk.output.preferences.OutputPreferenceInitializer;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {

		new InputPreferenceInitializer().initializeDefaultPreferences();
		new OutputPreferenceInitializer().initializeDefaultPreferences();
	}

}
