/*
 * Singleton that keeps two ordered lists of ad networks, one for banners and one for
 * interstitials, each with a cursor to the network now in use. Init stores the context and
 * listener, fills default Admob-then-Facebook lists, and posts device details to a remote endpoint
 * whose reply can replace each list; the init listener is told when that request ends either way.
 * NortarixAdView and NortarixInterstitial read the network and id at the cursor to build their ad.
 * When an ad fails, the cursor advances and the registered wrapper is rebuilt for the next
 * network; when an ad shows or the list runs out, the cursor goes back to 0. Activity lifecycle
 * calls are passed on to the registered banner.
 */
package com.nortarix.admediation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NortarixAdMediationManager {


	/// Private Members
	static private NortarixAdMediationManager _instance = null;
	
	/**
	 * Replaced on every Init; used for the cache directory, device settings, preferences and
	 * building replacement ads.
	 */
	private Context _contextActivity;
	/**
	 * Order in which banner networks are tried; refilled with defaults whenever it is empty at
	 * Init or after a reply.
	 */
	private ArrayList<MediationItem> _adBannerWaterfall;
	private INortarixBannerListner _bannerDelegate;
	
	private NortarixAdView	_adView;
	
	private ArrayList<MediationItem> _adInterstitialWaterfall;
	private NortarixInterstitialListner _interstitialDelegate;
	
	private NortarixInterstitial _interstitial;
	
	/**
	 * Position in each list of the network in use; advanced on failure, reset to 0 on success, on
	 * running out, or after a server reply.
	 */
	private int _currIndexInBannerWaterfall;
	private int _currIndexInInterstitialWaterfall;
	
	private NortarixManagerInitializerListner _initDelegate;
	
	/// Constructor
	private NortarixAdMediationManager(Context contextActivity, NortarixManagerInitializerListner initListner){
		_contextActivity = contextActivity;
		_adBannerWaterfall = new ArrayList<MediationItem>();
		_bannerDelegate = null;
		_adView = null;
		_adInterstitialWaterfall = new ArrayList<MediationItem>();
		_interstitialDelegate = null;
		_interstitial = null;
		
		_initDelegate = initListner;
	}
	
	
	/**
	 * Stores the id on the banner entry matching both type and index, and does nothing if none
	 * matches. Before a reply both default entries have index 0, so SetBannerId(Facebook, id, 0)
	 * sets it while SetBannerId(Facebook, id, 1) does nothing. Needs Init first, since _instance
	 * is dereferenced.
	 */
	public static void SetBannerId(NortarixAdType networkType, String bannerId, int index){
		if(_instance._adBannerWaterfall != null)
		{
			MediationItem m = _instance.findItemByTypeAndIndex(_instance._adBannerWaterfall, networkType, index);
			if(m != null)
			{
				m.banner = bannerId;
			}
		}
	}
	
	/**
	 * Same matching rule as SetBannerId, applied to interstitial entries.
	 */
	public static void SetInterstitialId(NortarixAdType networkType, String interstitialId, int index){
		if(_instance._adInterstitialWaterfall != null)
		{
			MediationItem m = _instance.findItemByTypeAndIndex(_instance._adInterstitialWaterfall, networkType, index);
			if(m != null)
			{
				m.interstitial = interstitialId;
			}
		}
	}
	
	// Fills in a default waterfall for any list that is still empty
	void SetDefaultWaterfalls()
	{
		// The empty check keeps lists already filled by an earlier call or a reply; each default
		// entry has index 0.
		if(_adBannerWaterfall.isEmpty())
		{	
			_adBannerWaterfall.clear();
			_adBannerWaterfall.add(0, new MediationItem(NortarixAdType.Admob));
			_adBannerWaterfall.add(1, new MediationItem(NortarixAdType.Facebook));
		}
		if(_adInterstitialWaterfall.isEmpty())
		{
			_adInterstitialWaterfall.clear();
			_adInterstitialWaterfall.add(0, new MediationItem(NortarixAdType.Admob));
			_adInterstitialWaterfall.add(1, new MediationItem(NortarixAdType.Facebook));
		}
	}
	
	//// Waterfall request
	
	private RequestQueue mRequestQueue;
	private static String WATERFALL_URL = "https://admediation.example/b1.0/waterfall";
	
	/**
	 * Built once and reused: a 10 MB disk cache under the app cache directory and an
	 * HttpURLConnection stack; start() makes the queue dispatch requests.
	 */
	public RequestQueue getRequestQueue() {
	    if (mRequestQueue == null) {
	    	// Instantiate the cache
	    	Cache cache = new DiskBasedCache(_contextActivity.getCacheDir(), 10 * 1024 * 1024); // 10MB cap
	    	// Set up the network to use HttpURLConnection as the HTTP client.
	    	Network network = new BasicNetwork(new HurlStack());
	    	// Instantiate the RequestQueue with the cache and network.
	    	mRequestQueue = new RequestQueue(cache, network);
	    	// Start the queue
	    	mRequestQueue.start();
	    }
	    return mRequestQueue;
	}
	
	/**
	 * Posts a JSON description of the device and app to WATERFALL_URL and rebuilds the waterfalls
	 * from the reply; the init listener is called on success and on error alike.
	 */
	public void load()
	{
		mRequestQueue = getRequestQueue();
		
		String uuid = Settings.Secure.getString(_contextActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.i("CROSS PROMOTION", "CROSS PROMOTION Test Device Id:  " + uuid);
		
		String platform = "android";
		String model = android.os.Build.MODEL;
		
		String game = _contextActivity.getApplicationContext().getPackageName();
		
		String build = "x";
		try {
			 // versionCode of the running package; if the lookup fails, the build field stays "x".
			 build = String.valueOf(_contextActivity.getPackageManager().getPackageInfo(game, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String country = "";
		// Added as an extra JSON member; left out when the locale has no three-letter country
		// code, which getISO3Country signals with MissingResourceException.
		try{
			country = String.format(Locale.US, ",\"country\":\"%s\"", Locale.getDefault().getISO3Country());
		}catch(MissingResourceException e){
		}
		
		int version = android.os.Build.VERSION.SDK_INT;
		
		//group
		//	read from saved persistant "ilyoncp" key
		SharedPreferences sharedPref = _contextActivity.getSharedPreferences("ilyoncp", Context.MODE_PRIVATE);
		//	if doesnt exist - set random group value 0-99
		int defGroup = new Random().nextInt(100);
		// The random value is used only when no group is stored yet; writing it back keeps the
		// device in the same bucket of 0 to 99 on later launches.
		int group = sharedPref.getInt("cp_group", defGroup);
		
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("cp_group", group);
		editor.commit();
		
		JSONObject jsonBody = null;
		try {
			// version and group are formatted with %d but sent as JSON strings; if parsing fails,
			// jsonBody stays null and no request is sent.
			jsonBody = new JSONObject(String.format(Locale.US, "{\"platform\":\"%s\",\"uuid\":\"%s\",\"game\":\"%s\",\"model\":\"%s\",\"version\":\"%d\",\"build\":\"%s\",\"group\":\"%d\"%s}", platform, uuid, game, model, version, build, group, country));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jsonBody != null)
		{
			JsonObjectRequest jsonRequest = new JsonObjectRequest(WATERFALL_URL, 
		                jsonBody,
		                new Response.Listener<JSONObject>() {
		                    @Override
		                    public void onResponse(JSONObject response) {
		                    	try {
									// A missing "b" or "w" member throws JSONException, caught
									// below, before the clear, so the banner list is then left as
									// it was.
									JSONObject banner_response = response.getJSONObject("b");
									if(banner_response != null)
									{
										JSONArray networks = banner_response.getJSONArray("w");
										
										// Ids already set stay with their network: the entry of the same
										// type and index, else the first of that type.
										ArrayList<MediationItem> previous = new ArrayList<MediationItem>(_instance._adBannerWaterfall);
										// An empty "w" array keeps the current list rather than
										// clearing it.
										if(networks.length() > 0)
										{
											_instance._adBannerWaterfall.clear();
										}
										
										for(int i=0; i<networks.length(); i++)
										{	
											MediationItem item = new MediationItem();
											// Names other than admob or facebook leave type null, and
											// such an entry is left out. index is the position in the
											// server list, the value SetBannerId matches.
											item.setTypeByName(networks.getString(i));
											item.index = i;
											// Example: previous list Admob(index 0, id A),
											// Facebook(index 0, id F) and reply [facebook, admob].
											// Facebook at 0 matches directly and keeps F; Admob at
											// 1 has no index match, so the fallback by type
											// carries A.
											MediationItem old = _instance.findItemByTypeAndIndex(previous, item.type, i);
											if(old == null) old = _instance.findItemByType(previous, item.type);
											if(old != null) item.banner = old.banner;
											if(item.type != null) _instance._adBannerWaterfall.add(item);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
		                    	// Parsed in its own try so a bad banner section does not stop the
		                    	// interstitial one.
		                    	try {
									JSONObject interstitial_response = response.getJSONObject("i");
									if(interstitial_response != null)
									{
										JSONArray networks = interstitial_response.getJSONArray("w");
										
										// Same merge as for banners: ids carry over by type and
										// index, else from the first entry of that type.
										ArrayList<MediationItem> previous = new ArrayList<MediationItem>(_instance._adInterstitialWaterfall);
										if(networks.length() > 0)
										{
											_instance._adInterstitialWaterfall.clear();
										}
										for(int i=0; i<networks.length(); i++)
										{
											MediationItem item = new MediationItem();
											item.setTypeByName(networks.getString(i));
											item.index = i;
											MediationItem old = _instance.findItemByTypeAndIndex(previous, item.type, i);
											if(old == null) old = _instance.findItemByType(previous, item.type);
											if(old != null) item.interstitial = old.interstitial;
											if(item.type != null) _instance._adInterstitialWaterfall.add(item);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
		                    	
		                    	// A list left empty, all its names unknown, gets the defaults.
		                    	_instance.SetDefaultWaterfalls();
		                    	// Cursors restart at 0 because the lists may have been reordered
		                    	// or resized.
		                    	_instance._currIndexInBannerWaterfall = 0;
		            			_instance._currIndexInInterstitialWaterfall = 0;
		            			
		            			if(_instance._initDelegate != null)
		            			{
		            				_instance._initDelegate.Initialized();
		            			}
		                    }

		                }, new Response.ErrorListener() {
		                    @Override
		                    public void onErrorResponse(VolleyError error) {
		                        
		                    	// On error the lists and cursors stay as they were, so the
		                    	// defaults or an earlier reply stay in use.
		                    	if(_instance._initDelegate != null)
		            			{
		            				_instance._initDelegate.Initialized();
		            			}
		                    }
		                });

			
			mRequestQueue.add(jsonRequest);
		}		
	}
	
	/// Static Methods
	public static void Init(Context contextActivity, NortarixManagerInitializerListner initListner)
	{
		
		// Later calls take the new context and listener, as a new activity brings its own, rerun
		// the defaults and send a new request.
		if(_instance == null)
		{
			_instance = new NortarixAdMediationManager(contextActivity, initListner);
		}
		_instance._contextActivity = contextActivity;
		_instance._initDelegate = initListner;
		
		
		// Defaults are in place before the request, so ads can be built even if the reply fails or
		// has not arrived.
		_instance.SetDefaultWaterfalls();
		
		_instance.load();
		
	}
	
	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public static void AddBannerListner(INortarixBannerListner listner)
	{
		_instance._bannerDelegate = listner;
		
	}
	
	public static void AddInterstitialListner(NortarixInterstitialListner listner)
	{
		_instance._interstitialDelegate = listner;
	}
	
	/// Private Methods
		
	static NortarixAdType GetCurrentBannerType(){
		// Reads the entry at the cursor, which stays below the list size because it resets to 0 on
		// reaching it and after each reply.
		return _instance._adBannerWaterfall.get(_instance._currIndexInBannerWaterfall).type;
	}
	
	static NortarixAdType GetCurrentInterstitialType(){
		return _instance._adInterstitialWaterfall.get(_instance._currIndexInInterstitialWaterfall).type;
	}
	
	/**
	 * The id comes from the first entry of the current type, not from the cursor position, so a
	 * network listed twice uses the first entry's id both times.
	 */
	static String GetCurrentBannerId(){
		MediationItem m = _instance.findItemByType(_instance._adBannerWaterfall, GetCurrentBannerType());
		
		return m.banner;
		
	}
	
	static String GetCurrentInterstitialId(){
		MediationItem m = _instance.findItemByType(_instance._adInterstitialWaterfall, GetCurrentInterstitialType());
		return m.interstitial;
	}
	
	
	/**
	 * Only the latest banner wrapper is kept; failure handling and lifecycle calls go to it.
	 */
	static void RegiserBanner(NortarixAdView banner)
	{
		_instance._adView = banner;
	}
	
	static void RegiserInterstitial(NortarixInterstitial interstitial)
	{
		_instance._interstitial = interstitial;
	}
	
	
	/// Banner Callbacks
	
	static void BannerFailed() {
		// Example: with two entries and cursor 0, a failure moves to 1 and rebuilds the banner for
		// that network; a second failure reaches 2, the app's listener hears onAdFailedToLoad, and
		// the cursor returns to 0 for the next attempt.
		_instance._currIndexInBannerWaterfall++;
		if(_instance._currIndexInBannerWaterfall >= _instance._adBannerWaterfall.size())
		{
			if(_instance._bannerDelegate != null)
			{
				_instance._bannerDelegate.onAdFailedToLoad();
			}
			_instance._currIndexInBannerWaterfall = 0;
		}
		else
		{
			// Needs a registered NortarixAdView. The replacement uses the network at the new cursor.
			_instance._adView.ChangeBanner(_instance._contextActivity);
			_instance._adView.ShowBanner();
		}
		
	}
	
	/**
	 * A successful banner restarts the waterfall, so the next load begins with the first network.
	 */
	static void BannerShown()
	{
		_instance._currIndexInBannerWaterfall = 0;
		if(_instance._bannerDelegate != null)
		{
			_instance._bannerDelegate.onAdLoaded();
		}
	}
	
	/// Interstitial Callbacks
	static void InterstitialFailed()
	{
		// Same walk as BannerFailed, applied to interstitials and the registered
		// NortarixInterstitial.
		_instance._currIndexInInterstitialWaterfall++;
		if(_instance._currIndexInInterstitialWaterfall >= _instance._adInterstitialWaterfall.size())
		{
			if(_instance._interstitialDelegate != null)
			{
				_instance._interstitialDelegate.onAdFailedToLoad();
			}
			_instance._currIndexInInterstitialWaterfall = 0;
		}
		else
		{
			// Needs a registered NortarixInterstitial. The new network is loaded right away.
			_instance._interstitial.ChangeInterstitial(_instance._contextActivity);
			_instance._interstitial.LoadInterstitial();
		}
		
	}
	
	/**
	 * Reached from the wrapper's onAdOpened, so the app hears onAdLoaded when the interstitial
	 * opens.
	 */
	static void InterstitialShown()
	{
		_instance._currIndexInInterstitialWaterfall = 0;
		if(_instance._interstitialDelegate != null)
		{
			_instance._interstitialDelegate.onAdLoaded();
		}
	}
	
	/**
	 * Only forwarded; the cursor is left as it is.
	 */
	static void InterstitialClosed()
	{
		if(_instance._interstitialDelegate != null)
		{
			_instance._interstitialDelegate.onAdClosed();
		}
	}
	
	
	/// Callback Call That NeeDED
	public static void OnPause()
	{
		// Lifecycle calls are ignored until a banner has been registered.
		if(_instance._adView != null)
			_instance._adView.OnPause();
	}
	
	public static void OnResume()
	{
		if(_instance._adView != null)
			_instance._adView.OnResume();
	}
	
	public static void OnStart()
	{
		if(_instance._adView != null)
			_instance._adView.OnStart();
	}
	
	public static void OnDestroy()
	{
		if(_instance._adView != null)
			_instance._adView.OnDestroy();
	}
	
	
	/**
	 * Returns the first entry whose type equals the given one, or null; a null type never matches.
	 */
	private MediationItem findItemByType(ArrayList<MediationItem> listToSearch, NortarixAdType type)
	{
		MediationItem itemToReturn = null;
		for (MediationItem item : listToSearch) {
			if(item.type != null && item.type == type)
			{
				itemToReturn = item;
				break;
			}
		}
		
		return itemToReturn;
	}
	
	/**
	 * Like findItemByType, but the entry's index must match too.
	 */
	private MediationItem findItemByTypeAndIndex(ArrayList<MediationItem> listToSearch, NortarixAdType type, int index)
	{
		MediationItem itemToReturn = null;
		for (MediationItem item : listToSearch) {
			if(item.type != null && item.type == type && item.index == index)
			{
				itemToReturn = item;
				break;
			}
		}
		
		return itemToReturn;
	}


	/**
	 * The interstitial most recently registered, or null before any.
	 */
	static NortarixInterstitial getCurrInterstitial() {
		return _instance._interstitial;
	}
	

}
