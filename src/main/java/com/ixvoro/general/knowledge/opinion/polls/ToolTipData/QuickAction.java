/*
 * Inflates the popup layout once, then turns each added item into a TextView in its track, with a
 * listener that reports the item's position and action id. The animation style is applied only in
 * show, so setAnimStyle must be called before show to take effect.
 */
package com.ixvoro.general.knowledge.opinion.polls.ToolTipData;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoro.general.knowledge.opinion.polls.R;

/**
 * A popup shown under a view, listing its action items one below the other. Items may be added
 * while it is shown. Tapping an item calls the listener and closes the popup.
 */
public class QuickAction {

	private final LayoutInflater inflater;
	private final PopupWindow Window;
	private final LinearLayout Track;
	private OnActionItemClickListener Listener;
	/**
	 * Counts the items added so far; each item keeps the count it had when it was added as its
	 * position.
	 */
	private int Child_Pos;
	private int Anim_Style;

	/**
	 * The app only shows vertical popups (orientation 1), laid out by popup_vertical.
	 */
	public QuickAction(Context context, int orientation) {
		inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.popup_vertical, null);
		Track = (LinearLayout) root.findViewById(R.id.tracks);
		// The last argument makes the window focusable, so it takes touches and Back while it is
		// open.
		Window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		Window.setOutsideTouchable(true);
		// A PopupWindow needs a background to close on outside touches, and a transparent one
		// keeps the layout's own look.
		Window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addActionItem(ActionItem action) {
		// Post-increment gives the first item 0 and the second 1, matching their order in the
		// track.
		final int pos = Child_Pos++;
		final int actionId = action.actionId;
		// Inflating against Track with attachToRoot false gives the item Track's layout params;
		// addView below attaches it.
		TextView item = (TextView) inflater.inflate(R.layout.action_item_vertical, Track, false);
		item.setText(action.title);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Listener != null) {
					Listener.onItemClick(QuickAction.this, pos, actionId);
				}
				Window.dismiss();
			}
		});
		Track.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		Listener = listener;
	}

	/**
	 * Chooses the window animation of the next show: 1 grows from the left, 2 from the right,
	 * 4 reflects, anything else grows from the center.
	 */
	public void setAnimStyle(int animStyle) {
		Anim_Style = animStyle;
	}

	public void show(View anchor) {
		switch (Anim_Style) {
		case 1:
			Window.setAnimationStyle(R.style.Animations_PopUpMenu_Left);
			break;
		case 2:
			Window.setAnimationStyle(R.style.Animations_PopUpMenu_Right);
			break;
		case 4:
			Window.setAnimationStyle(R.style.Animations_PopUpMenu_Reflect);
			break;
		default:
			Window.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
			break;
		}
		Window.showAsDropDown(anchor);
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}
}
