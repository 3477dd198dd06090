/*
 * A fixed pair of id and label; QuickAction reads both fields directly through package access.
 */
package com.ixvoro.general.knowledge.opinion.polls.ToolTipData;

/**
 * One row of a QuickAction popup: the id handed back when it is tapped, and its text.
 */
public class ActionItem {

	final int actionId;
	final String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}
}
