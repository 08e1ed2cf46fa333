package com.weltatia.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.inject.Inject;

import java.security.SecureRandom;

/**
 * The user's settings, kept in the app's default SharedPreferences that the settings screen edits.
 * Bound as one instance in AppModule; Guice fills the application when the injector is built.
 */
public class UserSettings {
	/**
	 * These keys are shared with the settings screen's preferences. Renaming one loses the stored
	 * value.
	 */
	static final String KEY_FULL_NAME = "full_name";
	static final String KEY_SHARING_METHOD = "default_sharing_method";
	static final String KEY_CORRECT_ORIENTATION = "correct_orientation";
	static final String KEY_OPTIMIZE_IMAGES = "optimize_images";
	static final String KEY_HELP_GUIDES = "show_help_guides";
	static final String KEY_TOS_ACCEPTED = "tos_accepted";

	/** Letters and digits of a share code; the receiver types them upper-cased. */
	private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * One SecureRandom serves every call. SecureRandom is thread-safe.
	 */
	private static final SecureRandom random = new SecureRandom();

	@Inject
	Application application;

	private SharedPreferences preferences() {
		// Looked up on every call, so edits from the settings screen are seen at once.
		return PreferenceManager.getDefaultSharedPreferences(application);
	}

	public String getFullName() {
		return preferences().getString(KEY_FULL_NAME, "");
	}

	public void setFullName(String name) {
		// commit() writes synchronously. Its success result is ignored.
		preferences().edit().putString(KEY_FULL_NAME, name).commit();
	}

	/** The sender name must hold at least 4 characters. */
	public boolean needsFullName() {
		// Trimmed first, so " Al " counts as 2 characters and still needs a name.
		return getFullName().trim().length() < 4;
	}

	/** 0 is shake, 1 is NFC beam. */
	public int getDefaultSharingMethod() {
		// Stored as a string. A value that is not an integer throws NumberFormatException.
		return Integer.parseInt(preferences().getString(KEY_SHARING_METHOD, "0"));
	}

	/** The tutorial pages follow the sharing method. */
	public int getTutorialType() {
		return getDefaultSharingMethod();
	}

	public boolean isCorrectOrientation() {
		return preferences().getBoolean(KEY_CORRECT_ORIENTATION, true);
	}

	public boolean isOptimizeImages() {
		return preferences().getBoolean(KEY_OPTIMIZE_IMAGES, true);
	}

	public boolean isTosAccepted() {
		return preferences().getBoolean(KEY_TOS_ACCEPTED, false);
	}

	public void setTermsAccepted(boolean accepted) {
		preferences().edit().putBoolean(KEY_TOS_ACCEPTED, accepted).commit();
	}

	public boolean shouldShowHelpGuides() {
		return preferences().getBoolean(KEY_HELP_GUIDES, true);
	}

	public void disableHelpGuides() {
		preferences().edit().putBoolean(KEY_HELP_GUIDES, false).commit();
	}

	/** A new share code: 4 upper-case letters and digits. */
	public String generateRandomId() {
		StringBuilder id = new StringBuilder(4);
		for (int i = 0; i < 4; i++) {
			// 36 characters over 4 positions give 36^4 = 1,679,616 possible codes.
			id.append(ID_CHARACTERS.charAt(random.nextInt(ID_CHARACTERS.length())));
		}
		return id.toString();
	}
}
