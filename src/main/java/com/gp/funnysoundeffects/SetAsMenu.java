package com.gp.funnysoundeffects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "set as" menu of a sound: a dialog that lists each item with its icon and label, and tells
 * the listener the id of the item that was chosen.
 */
public class SetAsMenu {

	public interface SetAsMenuListener {
		void onMenuItemSelected(int whichItem);
	}

	/**
	 * labels, icons and ids are parallel lists: index n of each is the same item, so they are only
	 * added together in addItem.
	 */
	private final Activity activity;
	private final List<String> labels = new ArrayList<String>();
	private final List<Drawable> icons = new ArrayList<Drawable>();
	private final List<Integer> ids = new ArrayList<Integer>();
	private SetAsMenuListener listener;

	// dialogId is the id under which the activity shows this menu with showDialog.
	public SetAsMenu(Activity activity, int dialogId) {
		this.activity = activity;
	}

	/**
	 * Items show in the order they are added. id is what the listener gets back, not the item's
	 * position.
	 */
	public void addItem(Resources resources, String label, int icon, int id) {
		labels.add(label);
		icons.add(resources.getDrawable(icon));
		ids.add(id);
	}

	public void setListener(SetAsMenuListener listener) {
		this.listener = listener;
	}

	public Dialog createDialog(String title) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.select_dialog_item, android.R.id.text1, labels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// In select_dialog_item the text1 view is the row itself, so the cast holds. The
				// icon goes to the left of the label, 16 px away.
				TextView item = (TextView) super.getView(position, convertView, parent);
				item.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), null, null, null);
				item.setCompoundDrawablePadding(16);
				return item;
			}
		};
		return new AlertDialog.Builder(activity)
				.setTitle(title)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the clicked row's position, mapped to that item's id. The
						// listener has to be set before an item can be clicked.
						listener.onMenuItemSelected(ids.get(which));
					}
				})
				.create();
	}
}
