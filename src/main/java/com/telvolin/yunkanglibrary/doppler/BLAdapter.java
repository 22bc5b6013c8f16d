/*
 * Shows a list of device-name strings in a ListView, one TextView per row. Rows are reused through
 * a holder stored in each view's tag.
 */
package com.telvolin.yunkanglibrary.doppler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvolin.yunkanglibrary.R;

import java.util.ArrayList;

public class BLAdapter extends BaseAdapter {
	private ArrayList<String> bluetoothsList = new ArrayList<String>();
	public LayoutInflater inflater;

	public BLAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The list is stored by reference, so a caller that adds to it and then calls
	 * notifyDataSetChanged updates the rows.
	 */
	public BLAdapter(Context context, ArrayList<String> bluetoothsList) {
		this(context);
		this.bluetoothsList = bluetoothsList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are never asked for a position.
		return null == bluetoothsList ? 0 : bluetoothsList.size();
	}

	@Override
	public Object getItem(int position) {
		return bluetoothsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A row is inflated and its TextView found only when no recycled view is given. A recycled
		// row already carries its holder in the tag, which skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.blue_lv_item, viewGroup, false);
			holder.bluetoothListTv = convertView.findViewById(R.id.bluetooth_list_text);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bluetoothListTv.setText(bluetoothsList.get(position));
		return convertView;
	}

	public class ViewHolder {
		private TextView bluetoothListTv;
	}
}
