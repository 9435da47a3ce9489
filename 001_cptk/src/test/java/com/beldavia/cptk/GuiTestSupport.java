package com.beldavia.cptk;

import com.beldavia.cptk.common.preferences.PreferenceInitializer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.util.PrefUtil;

/**
 * Viewers under a display without the workbench: the workbench's preference store is an
 * in-memory store holding the plug-in's defaults.
 */
public final class GuiTestSupport {

	private static final PreferenceStore STORE = new PreferenceStore();

	static {
		// Runs once, when the class is loaded. From then on PrefUtil hands out STORE in place of
		// the workbench store.
		PrefUtil.setUICallback(new PrefUtil.ICallback() {
			public IPreferenceStore getPreferenceStore() {
				return STORE;
			}

			// Nothing to save, since the store lives in memory only.
			public void savePreferences() {
			}
		});
		new PreferenceInitializer().initializeDefaultPreferences();
	}

	private GuiTestSupport() {
	}

	public static Shell createShell() {
		Shell shell = new Shell(Display.getDefault());
		shell.setSize(800, 600);
		return shell;
	}

	/**
	 * Once the next dialog is open: types the text into its first text field and presses Finish.
	 */
	public static void finishNextDialog(final String text) {
		final Display display = Display.getDefault();
		// An open dialog blocks in its own event loop, so the check runs from a timer on the
		// display thread. It reschedules itself every 500 ms until a wizard dialog with a Finish
		// button shows up, and never gives up.
		display.timerExec(500, () -> {
			Shell dialog = null;
			for (Shell shell : display.getShells()) {
				// A JFace window sets itself as its shell's data, which identifies wizard dialogs.
				if (shell.getData() instanceof WizardDialog) {
					dialog = shell;
				}
			}
			Button finish = dialog == null ? null : (Button) find(dialog, Button.class, "Finish");
			if (finish == null) {
				finishNextDialog(text);
				return;
			}
			((Text) find(dialog, Text.class, null)).setText(text);
			// Sends the selection event straight to the button's listeners, without a real click.
			finish.notifyListeners(org.eclipse.swt.SWT.Selection, null);
		});
	}

	private static Control find(Control control, Class<?> type, String buttonText) {
		for (Control found : controls(control, type)) {
			// The mnemonic '&' is removed, so "&Finish" matches "Finish". The cast to Button
			// happens only when a button text is given.
			if (buttonText == null || buttonText.equals(((Button) found).getText().replace("&", ""))) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The controls of the given type in the tree under the control, in creation order.
	 */
	public static List<Control> controls(Control control, Class<?> type) {
		List<Control> result = new ArrayList<Control>();
		if (type.isInstance(control)) {
			result.add(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				result.addAll(controls(child, type));
			}
		}
		return result;
	}
}
