/*
 * Replaces a spinner's own drop-down with a dialog. The spinner's adapter holds one string, the
 * current summary text, and each tap builds a fresh search box and check-box list over the stored
 * items. Checking a row writes straight into that item's selected flag, so choices survive any
 * change of filter. When the dialog is dismissed, onDismiss rebuilds the summary from every
 * selected name and passes the whole list to the listener, so setItems must have been called
 * before the dialog is shown.
 */
package com.pelrorex.cricket.schedule.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelrorex.cricket.schedule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner that shows a text and, on a tap, a dialog of check boxes with a search box that filters
 * the names; closing the dialog hands all the items to the listener.
 */
public class MultiSpinnerSearch extends AppCompatSpinner implements DialogInterface.OnDismissListener {

	/**
	 * The list is held by reference, so selection changes land in the caller's own objects.
	 */
	private List<KeyPairBoolData> items = new ArrayList<KeyPairBoolData>();
	private String title;
	private MultiSpinnerSearchListener listener;

	public interface MultiSpinnerSearchListener {
		void onItemsSelected(List<KeyPairBoolData> items);
	}

	public MultiSpinnerSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List<KeyPairBoolData> items, String text, int position, MultiSpinnerSearchListener listener) {
		this.items = items;
		this.listener = listener;
		setText(text);
	}

	private void setText(String text) {
		// A one-entry adapter, so the closed spinner displays just this text.
		setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinnerview, new String[] { text }));
	}

	@Override
	public boolean performClick() {
		// Maps row positions of the current filter to items: row i is shownItems.get(i), and the
		// list is rebuilt in place on every search change.
		final List<KeyPairBoolData> shownItems = new ArrayList<KeyPairBoolData>();
		final ListView listView = new ListView(getContext());
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the check state after the ListView has already toggled the tapped row in
				// multiple-choice mode.
				shownItems.get(position).setSelected(listView.isItemChecked(position));
			}
		});
		EditText searchBox = new EditText(getContext());
		searchBox.setHint("Search");
		searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit of the search text rebuilds the rows for the new text.
				showItems(listView, shownItems, s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		showItems(listView, shownItems, "");
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(searchBox);
		layout.addView(listView);
		// OK has no listener and just closes the dialog; every way of closing it reaches onDismiss
		// through the dismiss listener.
		new AlertDialog.Builder(getContext()).setTitle(title).setView(layout)
				.setPositiveButton("OK", null).setOnDismissListener(this).show();
		// Returning true without calling super keeps the spinner's own popup from opening.
		return true;
	}

	/**
	 * Lists the items whose names contain the text, case ignored, each checked as it is selected.
	 */
	private void showItems(ListView listView, List<KeyPairBoolData> shownItems, String text) {
		shownItems.clear();
		List<String> names = new ArrayList<String>();
		for (KeyPairBoolData item : items) {
			// An empty text keeps every item, since every string contains "". "ind" keeps "India"
			// and also matches "INDIA".
			if (item.getName().toLowerCase().contains(text.toLowerCase())) {
				shownItems.add(item);
				names.add(item.getName());
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_multiple_choice, names));
		// Check marks are set again from each item's flag after the new adapter is set, so a row
		// that disappears and comes back under a filter keeps its state.
		for (int i = 0; i < shownItems.size(); i++) {
			listView.setItemChecked(i, shownItems.get(i).isSelected());
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		StringBuffer chosenNames = new StringBuffer();
		for (KeyPairBoolData item : items) {
			if (item.isSelected()) {
				// The separator is added only after the first name, giving for example "India,
				// England".
				chosenNames.append(chosenNames.length() == 0 ? "" : ", ").append(item.getName());
			}
		}
		// With nothing selected, the spinner falls back to the dialog title.
		setText(chosenNames.length() == 0 ? title : chosenNames.toString());
		listener.onItemsSelected(items);
	}
}
