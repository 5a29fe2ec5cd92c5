/*
 * One waterfall entry: an ad network type, its banner and interstitial ids, and its position in
 * the server's list.
 */
package com.nortarix.admediation;

public class MediationItem {
	
	public NortarixAdType type;
	public String banner;
	public String interstitial;
	public int index;
	
	
	public MediationItem(){
		
	}
	public MediationItem(NortarixAdType type){
		this.type = type;
	}
	
	void setTypeByName(String name)
	{
		if(name.equals("admob"))
		{
			type = NortarixAdType.Admob;
		}
		
		if(name.equals("facebook"))
		{
			type = NortarixAdType.Facebook;
		}
	}
	
}
