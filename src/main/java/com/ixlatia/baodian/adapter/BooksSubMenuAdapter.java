/*
 * Feeds a ListView with rows built from a list of maps, each row showing the map's "name" text and
 * a marker driven by its "selected" value. The adapter keeps the caller's list itself rather than
 * a copy, so edits to that list appear once notifyDataSetChanged is called.
 */
package com.ixlatia.baodian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlatia.R;

import java.util.List;
import java.util.Map;

/**
 * 侧滑里面的栏目导航
 * 
 */
public class BooksSubMenuAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private List<Map> booksSubMenuData;
	private LayoutInflater layoutInflater;

	public BooksSubMenuAdapter(Context context,
			List<Map> booksSubMenuData) {
		this.context = context;
		this.booksSubMenuData = booksSubMenuData;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.booksSubMenuData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.booksSubMenuData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try {
			// Only a null convertView is inflated; recycled rows are rebound in place, which is
			// why both marker states are set below.
			if (v == null) {
				v = layoutInflater.inflate(context.getResources().getLayout(
						R.layout.books_menu_item), null);
			}

			TextView books_menu_item_text = (TextView) v
					.findViewById(R.id.books_menu_item_text);
			ImageView books_menu_item_selected = (ImageView) v
					.findViewById(R.id.books_menu_item_selected);
			// The "name" entry must be present; a missing key throws a NullPointerException that
			// the catch below logs, leaving the row partly bound.
			books_menu_item_text.setText(booksSubMenuData.get(position)
					.get("name").toString());

			// "selected" must be an Integer. The value 1 shows the marker; any other value hides
			// it, also on a recycled row that showed it before.
			if (((Integer) booksSubMenuData.get(position).get("selected"))
					.intValue() == 1) {
				books_menu_item_selected.setVisibility(View.VISIBLE);
			} else {
				books_menu_item_selected.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			Log.e("function:", "BooksSubMenuAdapter--》", e);
		}

		return v;
	}

}
