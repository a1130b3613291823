package com.pelrorex.cricket.schedule.ui;

/**
 * One choice of a MultiSpinnerSearch: an id, a name and whether it is selected.
 */
public class KeyPairBoolData {
	private long id;
	private String name;
	/**
	 * MultiSpinnerSearch checks each row by this flag and reports it to its listener.
	 */
	private boolean isSelected;

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
