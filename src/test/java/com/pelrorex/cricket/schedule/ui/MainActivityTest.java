/*
 * Checks MainActivity, the notification settings screen. Its two MultiSpinnerSearch spinners
 * choose favourite teams and series, another spinner chooses the reminder time, and a checkbox
 * turns notifications on or off, each saved to the app's preferences. Setup saves "India, England"
 * as favourites before building the activity, so the screen opens with them ticked. The helpers
 * open a spinner's dialog, walk its view tree for the ListView or EditText, read or tap its rows,
 * and dismiss it with the main looper idled so the choice is saved.
 */
package com.pelrorex.cricket.schedule.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.Served;
import com.pelrorex.cricket.schedule.common.MemoryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	SharedPreferences preferences;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Served.setUp();
		Served.load(Served.schedule(), Served.extra());
		preferences = Served.context().getSharedPreferences(MemoryStore.SHARED_PREF_NAME, Context.MODE_PRIVATE);
		preferences.edit().putString("team_list", "India, England").commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps the spinner and returns its dialog. */
	AlertDialog open(int spinnerId) {
		activity.findViewById(spinnerId).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Depth-first: children are searched before the view itself, and the first match in child
	 * order wins. A view group matches only when none of its descendants do, and null means no
	 * match.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return type.isInstance(view) ? type.cast(view) : null;
	}

	/** The names that the dialog lists, each ticked one marked with a star. */
	static List<String> shown(AlertDialog dialog) {
		ListView list = find(shadowOf(dialog).getView(), ListView.class);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each name is the adapter item's text, with a star added when its row is checked.
			names.add(list.getAdapter().getItem(i) + (list.isItemChecked(i) ? "*" : ""));
		}
		return names;
	}

	static void tap(AlertDialog dialog, int row) {
		ListView list = find(shadowOf(dialog).getView(), ListView.class);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	static void close(AlertDialog dialog) {
		dialog.dismiss();
		// The assertions after close() read the saved choice, which needs the work posted on
		// dismissal to have run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theScreenOpensWithTheSavedFavouritesTicked() {
		// The selected text joins the names in saved order.
		assertEquals("India, England", ((MultiSpinnerSearch) activity.findViewById(R.id.teamSpinner)).getSelectedItem());
		// The dialog keeps the teams' own order, not alphabetical, so Nepal comes before Namibia.
		assertEquals(Arrays.asList("Australia", "England*", "India*", "Pakistan", "Nepal", "Namibia", "Papua New Guinea"), shown(open(R.id.teamSpinner)));
	}

	@Test
	public void choosingTeamsAndSeriesSavesThemJoinedAndChoosingNoneSavesNothing() {
		// True while England is a favourite and no series is chosen.
		assertTrue(MemoryStore.doesCriteriaMatch(activity, "England", "Oman", "Gamma Cup"));
		AlertDialog teams = open(R.id.teamSpinner);
		// Row 0 ticks Australia and row 1 unticks England, leaving Australia and India, saved in
		// list order.
		tap(teams, 0);
		tap(teams, 1);
		close(teams);
		assertEquals("Australia, India", preferences.getString("team_list", null));
		assertEquals("Australia, India", ((MultiSpinnerSearch) activity.findViewById(R.id.teamSpinner)).getSelectedItem());
		// Neither Oman nor England is a favourite now and no series is chosen, so there is no
		// match.
		assertFalse(MemoryStore.doesCriteriaMatch(activity, "England", "Oman", "Gamma Cup"));

		AlertDialog series = open(R.id.seriesSpinner);
		tap(series, 0);
		tap(series, 2);
		close(series);
		assertEquals("Alpha Cup, Gamma Cup", preferences.getString("series_list", null));
		// Gamma Cup is now a favourite series, so the match counts even though neither team does.
		assertTrue(MemoryStore.doesCriteriaMatch(activity, "England", "Oman", "Gamma Cup"));

		series = open(R.id.seriesSpinner);
		tap(series, 0);
		tap(series, 2);
		close(series);
		// Unticking both series saves an empty string, not a missing key.
		assertEquals("", preferences.getString("series_list", null));
	}

	@Test
	public void theSearchBoxNarrowsTheDialogsList() {
		AlertDialog teams = open(R.id.teamSpinner);
		EditText searchBox = find(shadowOf(teams).getView(), EditText.class);
		// "AN" ignores case: England and Pakistan contain "an", while Australia, India, Nepal,
		// Namibia and Papua New Guinea do not.
		searchBox.setText("AN");
		assertEquals(Arrays.asList("England*", "Pakistan"), shown(teams));
		// Row 1 of the narrowed list is Pakistan, and the tick stays on Pakistan once the search
		// is cleared.
		tap(teams, 1);
		searchBox.setText("");
		assertEquals(Arrays.asList("Australia", "England*", "India*", "Pakistan*", "Nepal", "Namibia", "Papua New Guinea"), shown(teams));
	}

	@Test
	public void theReminderSpinnerSavesItsPosition() {
		((android.support.v7.widget.AppCompatSpinner) activity.findViewById(R.id.reminderSpinner)).setSelection(4);
		// The selection is saved only after the main looper runs the spinner's callback.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, preferences.getInt("reminder", 0));
	}

	@Test
	public void uncheckingTheBoxDisablesTheSpinnersAndTurnsRemindersOff() {
		((AppCompatCheckBox) activity.findViewById(R.id.chekcbox)).performClick();
		assertFalse(preferences.getBoolean("notifcation", true));
		assertFalse(activity.findViewById(R.id.teamSpinner).isEnabled());
		assertFalse(activity.findViewById(R.id.seriesSpinner).isEnabled());
		assertFalse(activity.findViewById(R.id.reminderSpinner).isEnabled());
	}
}
