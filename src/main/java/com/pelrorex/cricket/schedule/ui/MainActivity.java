/*
 * Notification settings screen backed by the "schedule_pref" preferences: a master checkbox,
 * multi-select spinners for favourite teams and series, and a spinner for the reminder offset.
 * onCreate makes sure MemoryStore.gameList is filled, falling back to the cached "mainYqlXml"
 * file. It builds spinner items from MemoryStore's team and series lists, pre-selecting names
 * found in the stored ", "-joined favourites. Each change is committed to preferences at once;
 * team and series strings are also copied into MemoryStore, and the checkbox enables or disables
 * all three spinners.
 */
package com.pelrorex.cricket.schedule.ui;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.common.Series;
import com.pelrorex.cricket.schedule.common.Team;
import com.pelrorex.cricket.schedule.common.YqlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity lets the user configure match notifications
 *
 */
public class MainActivity extends ActionBarActivity {
    private static final String SHARED_PREF_NAME = "schedule_pref";
    SharedPreferences mSharedPreferences = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.notification);
	mSharedPreferences = this.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);

	android.support.v7.widget.AppCompatCheckBox box = (android.support.v7.widget.AppCompatCheckBox) findViewById(R.id.chekcbox);
	// With nothing stored, notifications count as enabled.
	box.setChecked(getNotification());
	box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setNotification(isChecked);
	    }
	});
	// When the in-memory list is empty, the games are reparsed from the cached XML so the team and
	// series lists below have data.
	if (MemoryStore.gameList == null || MemoryStore.gameList.size() == 0) {
	    List<Game> gameList = YqlParser.getGameListFromMainXml(MainActivity.this
		.getApplicationContext(), "mainYqlXml");
	    YqlParser.assignTeamIconAndDisplayNameToList(gameList);
	    MemoryStore.gameList = gameList;
	}
	List<Team> teamList = MemoryStore.getTeamList();
	ArrayList<String> currentTeamList = new ArrayList<String>();
	int i = 0;
	for (i = 0; i < teamList.size(); i++) {
	    currentTeamList.add(teamList.get(i).teamName);
	}

	final MultiSpinnerSearch teamSpinner = (MultiSpinnerSearch) findViewById(R.id.teamSpinner);

	List<KeyPairBoolData> teamArray = new ArrayList<KeyPairBoolData>();
	teamSpinner.setEnabled(getNotification());
	String favTeamList = getFavTeams();
	// Splitting on ", " mirrors how the selection listener joins names.
	String[] arrayList = favTeamList.split(", ");
	String modifiedList;
	// The summary shows at most two names; the nine default teams give "Australia, England ...".
	if (arrayList.length > 2) {
	    modifiedList = arrayList[0] + ", " + arrayList[1] + " ...";
	} else {
	    modifiedList = favTeamList;
	}
	// An empty or one-character string shows the placeholder instead.
	if (favTeamList == null || favTeamList.length() == 0 || favTeamList.length() == 1) {
	    modifiedList = "Select Team(s)";
	}
	for (i = 0; i < currentTeamList.size(); i++) {
	    KeyPairBoolData h = new KeyPairBoolData();
	    // Item ids start at 1.
	    h.setId(i + 1);
	    h.setSelected(false);
	    for (int j = 0; j < arrayList.length; j++) {
		// Names must match exactly, case included; a stored name absent from the current team list
		// is simply not selected.
		if (arrayList[j].equals(currentTeamList.get(i))) {
		    h.setSelected(true);
		    break;
		}
	    }
	    h.setName(currentTeamList.get(i));
	    teamArray.add(h);
	}

	// A ColorStateList takes the colour of the first row whose states match, so the enabled row
	// comes first and decides most views.
	int[][] states = { { android.R.attr.state_enabled }, // enabled

	{ -android.R.attr.state_enabled }, // disabled

	{ -android.R.attr.state_checked }, // unchecked

	{ android.R.attr.state_pressed } // pressed

	};

	// Colours pair with the state rows by index; the second one belongs to the disabled row.
	int[] colors = {
	0xFF3F51B5, 0xFF888888, 0xFF3F51B5, 0xFF3F51B5 };

	ColorStateList myList = new ColorStateList(states, colors);
	ViewCompat.setBackgroundTintList(teamSpinner, myList);
	ViewCompat.setBackgroundTintList(box, myList);
	teamSpinner.setTitle("Select Team(s)");
	teamSpinner.setItems(teamArray, modifiedList, -1, new MultiSpinnerSearch.MultiSpinnerSearchListener() {

	    @Override
	    public void onItemsSelected(List<KeyPairBoolData> items) {
		// Selected names are joined with ", " in list order, e.g. "India, England, ".
		StringBuffer spinnerBuffer = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
		    if (items.get(i).isSelected()) {
			spinnerBuffer.append(items.get(i).getName());
			spinnerBuffer.append(", ");
		    }
		}
		String spinnerText = spinnerBuffer.toString();
		// The trailing ", " is dropped, giving "India, England". With nothing selected the buffer
		// is empty, so an empty string is saved.
		if (spinnerText.length() > 2) {
		    spinnerText = spinnerText.substring(0, spinnerText.length() - 2);
		} else {
		    spinnerText = "";
		}
		setFavTeam(spinnerText);
	    }
	});
	List<Series> seriesList = MemoryStore.getSeriesList();
	ArrayList<String> currentSeriesList = new ArrayList<String>();
	for (i = 0; i < seriesList.size(); i++) {
	    currentSeriesList.add(seriesList.get(i).seriesName);
	}

	String favSeriesList = getFavSeries();
	// The default series string is empty, so the split gives one empty entry. The summary is then
	// empty and is replaced by "Select Series".
	String[] seriesArrayList = favSeriesList.split(", ");
	String modifiedSeriesList;
	if (seriesArrayList.length > 2) {
	    modifiedSeriesList = seriesArrayList[0] + ", " + seriesArrayList[1] + " ...";
	} else {
	    modifiedSeriesList = favSeriesList;
	}
	if (favSeriesList == null || favSeriesList.length() == 0 || favSeriesList.length() == 1) {
	    modifiedSeriesList = "Select Series";
	}
	MultiSpinnerSearch seriesSpinner = (MultiSpinnerSearch) findViewById(R.id.seriesSpinner);
	List<KeyPairBoolData> seriesArray = new ArrayList<KeyPairBoolData>();
	seriesSpinner.setEnabled(getNotification());
	for (i = 0; i < currentSeriesList.size(); i++) {
	    KeyPairBoolData h = new KeyPairBoolData();
	    h.setId(i + 1);
	    h.setSelected(false);
	    for (int j = 0; j < seriesArrayList.length; j++) {
		if (seriesArrayList[j].equals(currentSeriesList.get(i))) {
		    h.setSelected(true);
		    break;
		}
	    }
	    h.setName(currentSeriesList.get(i));
	    seriesArray.add(h);
	}
	ViewCompat.setBackgroundTintList(seriesSpinner, myList);
	seriesSpinner.setTitle("Select Series");
	seriesSpinner.setItems(seriesArray, modifiedSeriesList, -1, new MultiSpinnerSearch.MultiSpinnerSearchListener() {

	    @Override
	    public void onItemsSelected(List<KeyPairBoolData> items) {
		StringBuffer spinnerBuffer = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
		    if (items.get(i).isSelected()) {
			spinnerBuffer.append(items.get(i).getName());
			spinnerBuffer.append(", ");
		    }
		}
		String spinnerText = spinnerBuffer.toString();
		if (spinnerText.length() > 2) {
		    spinnerText = spinnerText.substring(0, spinnerText.length() - 2);
		} else {
		    spinnerText = "";
		}
		setFavSeries(spinnerText);
	    }
	});

	final AppCompatSpinner spinner = (AppCompatSpinner) findViewById(R.id.reminderSpinner);
	spinner.setEnabled(getNotification());
	// Creating adapter for spinner
	ArrayList<String> reminderList = new ArrayList<String>();
	// The saved value is the position in this list, so inserting or reordering entries changes
	// what stored reminders mean.
	reminderList.add("Right when the match starts");
	reminderList.add("15 minutes before the start");
	reminderList.add("30 minutes before the start");
	reminderList.add("45 minutes before the start");
	reminderList.add("1 hour before the start");
	reminderList.add("2 hours before the start");
	reminderList.add("3 hours before the start");
	reminderList.add("4 hours before the start");
	reminderList.add("5 hours before the start");
	reminderList.add("10 hours before the start");
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinnerview, reminderList);

	// attaching data adapter to spinner
	spinner.setAdapter(adapter);

	SpinnerSelectList spinnerSelectList = new SpinnerSelectList(this);

	spinner.setOnItemSelectedListener(spinnerSelectList);

	// With nothing stored, position 0 is used: "Right when the match starts".
	spinner.setSelection(getReminder());

	ViewCompat.setBackgroundTintList(spinner, myList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
    }

    void setNotification(boolean isEnabled) {
	SharedPreferences.Editor editor = mSharedPreferences.edit();
	// The key is spelled "notifcation" here and in getNotification; both must stay identical or
	// the saved state is lost.
	editor.putBoolean("notifcation", isEnabled);
	// commit writes synchronously before the spinners are enabled or disabled.
	editor.commit();
	MultiSpinnerSearch teamSpinner = (MultiSpinnerSearch) findViewById(R.id.teamSpinner);
	MultiSpinnerSearch seriesSpinner = (MultiSpinnerSearch) findViewById(R.id.seriesSpinner);
	android.support.v7.widget.AppCompatSpinner reminderSpinner = (android.support.v7.widget.AppCompatSpinner) findViewById(R.id.reminderSpinner);
	teamSpinner.setEnabled(isEnabled);
	seriesSpinner.setEnabled(isEnabled);
	reminderSpinner.setEnabled(isEnabled);

    }

    boolean getNotification() {
	boolean isNotificationEnabled = mSharedPreferences.getBoolean("notifcation", true);
	return isNotificationEnabled;
    }

    void setFavTeam(String list) {
	SharedPreferences.Editor editor = mSharedPreferences.edit();
	editor.putString("team_list", list);
	editor.commit();
	// Keeps MemoryStore.favTeamList in step with the saved string.
	MemoryStore.favTeamList = list;
    }

    String getFavTeams() {
	// The nine default team names apply until the user saves a selection; reading them does not
	// update MemoryStore.
	String selectedTeams = mSharedPreferences
	    .getString(
		"team_list",
		"Australia, England, India, New Zealand, Pakistan, South Africa, Sri Lanka, West Indies, Bangladesh");
	return selectedTeams;
    }

    void setFavSeries(String list) {
	SharedPreferences.Editor editor = mSharedPreferences.edit();
	editor.putString("series_list", list);
	editor.commit();
	MemoryStore.favSeriesList = list;
    }

    String getFavSeries() {
	String selectedSeries = mSharedPreferences.getString("series_list", "");
	return selectedSeries;
    }

    /**
     * Stores the reminder spinner's position index, not a number of minutes.
     */
    void setReminder(int reminderPos) {
	SharedPreferences.Editor editor = mSharedPreferences.edit();
	editor.putInt("reminder", reminderPos);
	editor.commit();
    }

    int getReminder() {
	int reminderPos = mSharedPreferences.getInt("reminder", 0);
	return reminderPos;

    }

    /**
     * Forwards reminder spinner selections to setReminder on the owning activity.
     */
    class SpinnerSelectList implements AdapterView.OnItemSelectedListener {

	MainActivity activityInstance;

	SpinnerSelectList(MainActivity instance) {
	    activityInstance = instance;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	    // On selecting a spinner item
	    activityInstance.setReminder(pos);

	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
    }
}
