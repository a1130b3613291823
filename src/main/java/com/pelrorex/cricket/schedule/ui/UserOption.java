/*
 * Sets up four action-bar tabs whose positions index mFragments, so selecting a tab swaps that
 * fragment into the content area. The fragments are created once with the activity and reused on
 * every switch. On creation the screen also starts CricketService with the reminder reason unless
 * the notification preference is false. A submitted search switches to the Series tab, completes
 * the fragment replacement, and hands the matching series from MemoryStore to that fragment.
 */
package com.pelrorex.cricket.schedule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.common.Series;
import com.pelrorex.cricket.schedule.service.CricketService;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the teams, series, types and months of the schedule as tabs, with a series
 * search and the way to the notification settings in its menu.
 */
public class UserOption extends ActionBarActivity implements ActionBar.TabListener {

    /**
     * Must stay the index of SeriesUI in mFragments and of "Series" in the titles, since
     * searchSeries casts the fragment at this index.
     */
    private static final int SERIES_TAB = 1;
    Fragment[] mFragments = { new TeamUI(), new SeriesUI(), new TypeUI(), new CalendarUI() };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	ActionBar actionBar = getSupportActionBar();
	actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	// Order must match mFragments, because a tab's position picks its fragment.
	String[] titles = { "Teams", "Series", "Type", "Calendar" };
	for (int i = 0; i < titles.length; i++) {
	    actionBar.addTab(actionBar.newTab().setText(titles[i]).setTabListener(this));
	}
	// Starts the reminders the way BootCompleteReceiver does after a reboot.
	if (getSharedPreferences(MemoryStore.SHARED_PREF_NAME, MODE_PRIVATE).getBoolean("notifcation", true)) {
	    Intent serviceIntent = new Intent(this, CricketService.class);
	    serviceIntent.putExtra(Constants.INTENT_REASON_SERVICE_START, Constants.EXTRA_REASON_REMINDER);
	    startService(serviceIntent);
	}
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	// replace keeps just one fragment in the content area at a time.
	ft.replace(android.R.id.content, mFragments[tab.getPosition()]);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	getMenuInflater().inflate(R.menu.user_option, menu);
	SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
	searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

	    @Override
	    public boolean onQueryTextSubmit(String query) {
		searchSeries(query);
		return true;
	    }

	    @Override
	    public boolean onQueryTextChange(String newText) {
		// Returning false leaves typing to SearchView's default handling; filtering happens only
		// on submit.
		return false;
	    }
	});
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	if (item.getItemId() == R.id.settings) {
	    startActivity(new Intent(this, MainActivity.class));
	    return true;
	}
	return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the Series tab with the series whose names contain the text, case ignored.
     */
    void searchSeries(String text) {
	getSupportActionBar().setSelectedNavigationItem(SERIES_TAB);
	// Selecting the tab only queues the replace transaction, so it is run now to attach SeriesUI
	// before it receives the search adapter.
	getSupportFragmentManager().executePendingTransactions();
	List<Series> foundSeries = new ArrayList<Series>();
	// For example, "cup" keeps "Alpha Cup" and "Gamma Cup" but not "Beta Trophy".
	for (Series series : MemoryStore.seriesList) {
	    if (series.seriesName.toLowerCase().contains(text.toLowerCase())) {
		foundSeries.add(series);
	    }
	}
	((SeriesUI) mFragments[SERIES_TAB]).setSearchAdapter(foundSeries);
    }
}
