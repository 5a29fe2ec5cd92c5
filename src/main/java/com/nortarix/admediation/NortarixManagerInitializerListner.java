/*
 * Signal sent after the waterfall request has either succeeded or failed.
 */
package com.nortarix.admediation;

public interface NortarixManagerInitializerListner {

	public void Initialized();
	
}
