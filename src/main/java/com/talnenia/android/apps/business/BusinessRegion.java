/*
 * Derives district views from an in-memory list of GroupOnRegion items, without any storage
 * access: distinct district names in first-seen order, the items of one district, and how many
 * items a district has.
 */
package com.talnenia.android.apps.business;

import android.content.Context;

import com.talnenia.android.apps.business.base.BusinessBase;
import com.talnenia.android.apps.entity.GroupOnRegion;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class BusinessRegion extends BusinessBase {

	public BusinessRegion(Context context) {
		super(context);

	}

	public List<String> getRootGroupOnRegion(List<GroupOnRegion> group) {

		List<String> _GroupRegions = new ArrayList<String>();
		for (GroupOnRegion groupOnRegion : group) {

			_GroupRegions.add(groupOnRegion.getDistrict());
			// Rebuilding through a LinkedHashSet after each add drops duplicates while keeping
			// first-seen order; e.g. districts A, B, A yield [A, B].
			_GroupRegions = new ArrayList<String>(new LinkedHashSet<String>(
					_GroupRegions));

		}
		return _GroupRegions;
	}
	
	public List<GroupOnRegion> getGroupOnRegionByDistrict(List<GroupOnRegion> group,String district){
		List<GroupOnRegion> _GroupRegions = new ArrayList<GroupOnRegion>();
		for (GroupOnRegion groupOnRegion : group) {

			if(groupOnRegion.getDistrict().equals(district)){
				_GroupRegions.add(groupOnRegion);
			}		
		}
		return _GroupRegions;
	}
	
	public int getCountByDistrict(List<GroupOnRegion> group,String district){
		List<GroupOnRegion> _GroupRegions = new ArrayList<GroupOnRegion>();
		for (GroupOnRegion groupOnRegion : group) {

			// Builds the same filtered list as getGroupOnRegionByDistrict and returns only its
			// size.
			if(groupOnRegion.getDistrict().equals(district)){
				_GroupRegions.add(groupOnRegion);
			}		
		}
		return _GroupRegions.size();
	}
}
