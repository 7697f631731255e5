/*
 * Feeds a ViewPager with fragments kept in a list of FragmentBean entries, which supplies page
 * titles, fragments and the page count. The list is the caller's own object, held by reference, so
 * add, remove and outside changes through getDatas all act on it. add and remove call
 * notifyDataSetChanged themselves, while outside changes leave that call to the caller.
 * instantiateItem returns an already added fragment directly instead of going through the base
 * class.
 */
package com.bralarix.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.bralarix.android.entity.FragmentBean;

import core.util.MyLogger;

import java.util.Iterator;
import java.util.List;

public class PagerAdapter1 extends FragmentStatePagerAdapter  {
	static String  TAG="PagerAdapter1";
	private List<FragmentBean> datas;
	private FragmentManager fm;

    public PagerAdapter1(FragmentManager fm,List<FragmentBean> datas) {
        super(fm);
		this.fm=fm;
		this.datas=datas;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return datas.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return datas.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return datas.size();
    }
	
	/**
	 * Any exception, such as from a list that cannot grow, is printed and swallowed, so the page
	 * is then not added.
	 */
	public  void add (String title  ,Fragment f){
		try {
			datas.add(new FragmentBean(title, f, true));
			this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Removes every page whose title equals fragmentTitle, not just the first. A page with a null
	 * title is kept.
	 */
	public void remove (String fragmentTitle){
		try {
			Iterator<FragmentBean> iterator = datas.iterator();
			while (iterator.hasNext()) {
				if(fragmentTitle.equals(iterator.next().getTitle())){

					iterator.remove();

				}
			}
	
			this.notifyDataSetChanged();
	   } catch (Exception e) {
		e.printStackTrace();
	}

	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions past the end wrap around: with 3 pages, position 4 becomes 1.
		if(datas.size()<=position)
			position=position%datas.size();
		Fragment fragment=datas.get(position).getFragment();
		String tag = fragment.getTag();
		MyLogger.d(TAG,fragment.isAdded()+";"+position+";"+tag);
		// Only a fragment not yet added goes through super.instantiateItem, which obtains it
		// through getItem or saved state; an added fragment is returned unchanged.
		if(fragment !=null && !fragment.isAdded()){

				fragment = (Fragment)super.instantiateItem(container, position);


		}
		return fragment;
	}
	public List<FragmentBean> getDatas() {
		return datas;
	}
	public FragmentManager getFm() {
		return fm;
	}
	/**
	 * Changes only this field; the base class keeps the manager passed to its constructor.
	 */
	public void setFm(FragmentManager fm) {
		this.fm = fm;
	}
}
