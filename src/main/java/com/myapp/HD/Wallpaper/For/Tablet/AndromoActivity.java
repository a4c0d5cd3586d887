/*
 * Base screen whose onCreate runs the platform setup first and then the subclass's setContentView,
 * so a subclass's own onCreate can use its views as soon as super.onCreate returns. The other
 * methods return fixed defaults that subclasses override, as Gallery88325_Content does with
 * isDetailActivity. ThemeChecker compares the manifest's theme name with a family name, getting
 * the theme id through ThemeResolver.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

/** Base of the app's screens: lays out the screen and shows its title in the action bar. */
public abstract class AndromoActivity extends AppCompatActivity {

	/** Tells whether the app's theme belongs to a family of themes, such as "material". */
	public static class ThemeChecker {
		/** True when the name of the app's theme contains the given name, ignoring case. */
		public boolean matchesTheme(final Context context, final String name) {
			int themeId = ThemeResolver.getThemeId(context);
			// A theme id of 0 means the manifest sets no theme, so the check stops before
			// getResourceEntryName, which would throw NotFoundException for 0. For example, an
			// entry "MyMaterialTheme" and the name "Material" both lower-case to a match.
			return themeId != 0 && context.getResources().getResourceEntryName(themeId)
			    .toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US));
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the window and theme already exist when the layout is
		// built.
		setContentView();
	}

	/** Sets the screen's layout; called from onCreate, before the subclass looks up its views. */
	protected abstract void setContentView();

	/** Shows the given title in the action bar. */
	public void setToolbarTitle(final int titleId) {
		setTitle(titleId);
	}

	/** Whether the screen paints its window in a colour of its own. */
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/** App hierarchy: the classes of this screen's ancestors. */
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	/** Whether the screen shows one item of a list. */
	protected boolean isDetailActivity() {
		return false;
	}

	/** Whether the screen's parent can be reached from it. */
	protected boolean isParentReachable() {
		return false;
	}

	/** Whether the screen shows the toolbar. */
	protected boolean isToolbarEnabled() {
		return true;
	}

	/** The kind of screen, as analytics names it. */
	protected String getActivityTypeForAnalytics() {
		// Gives the class name without its package, such as Gallery88325_Content.
		return getClass().getSimpleName();
	}

	/** The screen's title, as analytics names it. */
	protected String getActivityTitleForAnalytics() {
		// String.valueOf turns a null title into the text "null" rather than failing.
		return String.valueOf(getTitle());
	}

	/** Called when the screen's ads may load; the ad service is not part of this build. */
	public void onDelayedAdLoad() {
	}
}
