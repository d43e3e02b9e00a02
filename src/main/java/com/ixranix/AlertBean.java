/*
 * Holds an alert's text and a selection flag kept as a string, which starts as "no" until
 * setSelected changes it.
 */
package com.ixranix;

public class AlertBean {
	String selected = "no";

	public AlertBean() {
	}

	public AlertBean(String alerttext) {
		this.alerttext = alerttext;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getAlerttext() {
		return alerttext;
	}

	public void setAlerttext(String alerttext) {
		this.alerttext = alerttext;
	}

	String alerttext;
}
