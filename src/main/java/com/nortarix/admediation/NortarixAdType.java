package com.nortarix.admediation;

// Enum class for ad type

// can be one of these //Note: not all of them had been implemented yet
public enum NortarixAdType {
	/**
	 * UnionAds falls to the default branch and builds no ad object.
	 */
	Admob,
	Facebook,
	UnionAds,
}
