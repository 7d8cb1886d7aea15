/*
 * Shows the book section's sub-menu: onCreateView inflates the books_menu layout and then calls
 * initMenu, which turns the fixed subTitles array into one map per title and hands that list to
 * BooksSubMenuAdapter for the ListView. initMenu needs books_menu already inflated, because it
 * looks the ListView up inside it.
 */
package com.ixlatia.baodian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlatia.R;
import com.ixlatia.baodian.adapter.BooksSubMenuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 类说明：
 * description:子菜单
 *
 */
public class BooksSubMenuFragment extends Fragment{
	
	private View books_menu;
	private ListView books_menu_list;
	private List<Map>subTitleData;
	private String[] subTitles = {"全部","知识宝典","营销秘籍","人在银行","理财案例","政策案例"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		books_menu = inflater.inflate(R.layout.books_menu,container, false);
		// 初始化菜单
		initMenu();
		return books_menu;
	}
	public void initMenu(){
		try{
			subTitleData = new ArrayList<Map>();
			for(int i = 0; i < subTitles.length; i++){
				Map itemMap = new HashMap();
				itemMap.put("name", subTitles[i]);
				// Only the first title, index 0, starts with selected set to 1; the other five get
				// 0.
				if (i==0){
					itemMap.put("selected", 1);
				}else{
					itemMap.put("selected", 0);
				}
				subTitleData.add(itemMap);
			}
			books_menu_list = (ListView)books_menu.findViewById(R.id.books_menu);
			BooksSubMenuAdapter booksSubMenuAdapter = new BooksSubMenuAdapter(getActivity(), subTitleData);
			books_menu_list.setAdapter(booksSubMenuAdapter); 
		}
		catch(Exception e){
			// A failure while building or binding is logged, and onCreateView still returns the
			// inflated view, which may then have no list content.
			Log.e("function:","initMenu-----》",e);
		}
	}
}
