/*
 * Keeps the widget configuration for each screen as two maps, page class to widget view id to
 * PageWidget, and applies it to views. The first getInstance call builds the only instance: the
 * bundled "defaultJump" asset fills defaultPages; the tab list comes from the saved "tab_config"
 * preference or, failing that, from the asset; then each tab's saved, unexpired single-page setup
 * is loaded into overridePages. fetchPage later refreshes one page from the server, and
 * PageSettingsTask and the listeners also write overridePages, fragments, launchWidget and
 * operatorPages. bindWidgets reads both maps when a page's view is ready.
 */
package com.iflytek.aichang.tv.app.jumper;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.events.GetPageConfigEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.ShowFragment;
import com.iflytek.aichang.tv.http.entity.response.TabSettings;
import com.iflytek.aichang.util.AssetUtils;
import com.iflytek.utils.json.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JumperManager {

	/**
	 * volatile lets the double-checked getInstance publish the manager safely; it is assigned only
	 * after every load step below has finished.
	 */
	public static volatile JumperManager instance;

	private static Object lock = new Object();

	/**
	 * Server or saved widgets keyed by page class, then by view id; in bindWidgets an entry here
	 * replaces the default widget with the same id.
	 */
	public Map<Class, Map<Integer, PageWidget>> overridePages = new HashMap<>();
	/**
	 * Widgets from the bundled asset; bindWidgets walks only these ids, so an override whose id
	 * has no default is never bound.
	 */
	public Map<Class, Map<Integer, PageWidget>> defaultPages = new HashMap<>();
	//页面配置是否全部加载成功
	private boolean pagesLoaded;
	/**
	 * Per-class guard for fetchPage with checkLock: set to true before the request and back to
	 * false on error or failure, so a later call retries.
	 */
	private Map<Class, Boolean> fetchedPages = new HashMap<>();
	/**
	 * Last loaded SinglePage by page name; loadSinglePage compares its uuid to skip a reply it
	 * already has.
	 */
	private Map<String, SinglePage> singlePages = new HashMap<>();
	public PageWidget launchWidget;
	public List<ShowFragment> fragments;
	List<Page> operatorPages = new LinkedList<>();

	public static JumperManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					JumperManager jumperManager = new JumperManager();

					//优先级1：加载内置配置
					PageConfig pageConfig = JsonUtils.fromJson(AssetUtils.readAssetText(MainApplication.getInstance(), "defaultJump"), new TypeToken<PageConfig>() {
					}, null);

					//优先级2：加载上次远程配置
					String oldFrags = SettingsManager.getInstance().prefs.getString("tab_config", "");
					if (!TextUtils.isEmpty(oldFrags)) {
						try {
							TabSettings tabSettings = JsonUtils.fromJson(oldFrags, TabSettings.class, null);
							if (tabSettings != null && tabSettings.fragments != null && tabSettings.fragments.size() > 0) {
								jumperManager.fragments = tabSettings.fragments;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// An unparsable, missing or empty saved list falls back to the asset's tab
					// list.
					if (jumperManager.fragments == null || jumperManager.fragments.size() == 0) {
						jumperManager.fragments = pageConfig.setting.fragments;
					}
					jumperManager.loadPages(pageConfig, jumperManager.defaultPages);

					// 优先级3: 加载单个页面的跳转配置
					for (ShowFragment frag : jumperManager.fragments) {
						SinglePage page = null;
						// The key is the fragment name followed by "page", so a fragment named
						// "Home" reads "Homepage".
						String pageJson = SettingsManager.getInstance().prefs.getString(frag.name + "page", "");
						if (!TextUtils.isEmpty(pageJson)) {
							try {
								page = JsonUtils.fromJson(pageJson, SinglePage.class, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// overdue is in seconds; expired pages are ignored, and checkLock false
						// means no uuid check, no event and no re-save.
						if (page != null && page.overdue > System.currentTimeMillis() / 1000) {
							jumperManager.loadSinglePage(page, jumperManager.overridePages,false);
							if (!TextUtils.isEmpty(page.page)) {
								jumperManager.singlePages.put(page.page, page);

							}
						}

					}
					instance = jumperManager;
				}
			}
		}

		return instance;
	}

	/**
	 * Replaces the tab list only when the current second is strictly between timeInForce and
	 * timeoverForce and the list is non-empty: with 100 and 200, now 150 applies it, while now 200
	 * keeps the old list.
	 */
	void applyFragments(PageConfig pageConfig) {
		if (pageConfig != null) {
			TabSettings tabSettings = pageConfig.setting;
			if (tabSettings != null) {
				long now = System.currentTimeMillis()/1000;
				if(now< tabSettings.timeoverForce&&now>tabSettings.timeInForce) {
					if (tabSettings.fragments != null && tabSettings.fragments.size() > 0) {
						fragments = tabSettings.fragments;
					}
				}
			}
		}
	}

	private JumperManager() {
	}

	/**
	 * Builds each class name as packageName + "." + pageName and keeps widgets whose id resolved
	 * to non-zero. A page with no such widgets leaves any earlier entry for its class untouched,
	 * and nothing is ever cleared. pagesLoaded ends false if any class lookup in this call failed.
	 */
	void loadPages(PageConfig pageConfig, Map<Class, Map<Integer, PageWidget>> pages) {
		if (pageConfig != null && pageConfig.pages != null) {
			pagesLoaded = true;
			for (Page page : pageConfig.pages) {
				try {
					Class pageClass = Class.forName(page.packageName + "." + page.pageName);
					Map<Integer, PageWidget> pageMap = new HashMap<>();
					for (PageWidget pageWidget : page.widgets) {
						int id = pageWidget.getWidgetId();
						if (id != 0) {
							pageMap.put(id, pageWidget);
						}
					}
					if (pageMap.size() > 0) {
						pages.put(pageClass, pageMap);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					pagesLoaded = false;
				}
			}
		}
	}

	/**
	 * Returns the widgets of the first operator page with this name, or null; pageName must not be
	 * null.
	 */
	public final List<PageWidget> getPageWidgets(String pageName) {
		for (Page page : operatorPages) {
			if (pageName.equals(page.pageName)) {
				return page.widgets;
			}
		}
		return null;
	}

	public final void bindWidgets(View view, Class<?> pageClass, View.OnClickListener onClickListener) {

		Map<Integer, PageWidget> pageWidgets = defaultPages.get(pageClass);
		Map<Integer, PageWidget> pageWidgetsOnline = overridePages.get(pageClass);
		if (pageWidgets != null) {
			for (int widgetId : pageWidgets.keySet()) {
				PageWidget pageWidget = null;
				if (pageWidgetsOnline != null) {
					pageWidget = pageWidgetsOnline.get(widgetId);
				}
				if (pageWidget != null) {
					// The override keeps the bundled click target and related view, and is changed
					// in place.
					pageWidget.parentDeal = pageWidgets.get(widgetId).parentDeal;
					pageWidget.relate = pageWidgets.get(widgetId).relate;
				} else {
					pageWidget = pageWidgets.get(widgetId);
				}
				pageWidget.init(view, onClickListener);
			}
		}
	}

	/**
	 * Checks only direct children and returns the id of the first SimpleDraweeView, or 0 when
	 * there is none.
	 */
	public static int findDraweeId(ViewGroup viewGroup){
		int id = 0;
		int childCount = viewGroup.getChildCount();
		if(childCount<=0){
			return id;
		}
		for(int i=0;i<childCount;i++){
			final View childAt = viewGroup.getChildAt(i);
			if(childAt instanceof SimpleDraweeView)
			{
				return childAt.getId();
			}
		}
		return id;
	}

	public final void fetchPage(final Class pageClass, boolean checkLock) {
		if(checkLock) {
			Boolean fetched = fetchedPages.get(pageClass);
			if (fetched != null && fetched) {
				return;
			}
			// Marked before the request is sent, so a second call made while it is pending is
			// skipped.
			fetchedPages.put(pageClass, true);
		}
		String simpleName = pageClass.getSimpleName();
		final SinglePageRequest request = new SinglePageRequest(simpleName, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SinglePageResult>>() {
			@Override
			public void onResponseSuccess(ResponseEntity<SinglePageResult> response) {
				if (response != null && response.Result != null&& response.Result.data != null) {
					SinglePage page = response.Result.data;
					//判断页面配置不为空
					if(page.overdue > System.currentTimeMillis() / 1000 &&response.Result.data.widgets != null && response.Result.data.widgets.size() > 0){

						// checkLock true makes loadSinglePage skip a same-uuid page and post and
						// save the new one.
						loadSinglePage(page,overridePages,true);
				}else{
						String simpleName = pageClass.getSimpleName();
						Log.e("devtag0001","clear page--"+simpleName);
						if(!TextUtils.isEmpty(simpleName)){
							Class clearedClass = null;
							try {
								// The clear path uses the requested page class itself.
								clearedClass = pageClass;
								// Drops the override so bindWidgets falls back to defaults, and
								// saves an empty string as the page's stored copy.
								if (overridePages.get(clearedClass) != null) {
									overridePages.remove(clearedClass);
									SettingsManager.getInstance().setPage(clearedClass.getSimpleName(),"");

								}
							} catch (Exception e) {
								e.printStackTrace();

							}

							}
						}
				} else {
					// A reply without data clears the override in the same way.
					String simpleName = pageClass.getSimpleName();
					Log.e("devtag0001","clear page--"+simpleName);
					if(!TextUtils.isEmpty(simpleName)){
						Class clearedClass = null;
						try {
							clearedClass = pageClass;
							if (overridePages.get(clearedClass) != null) {
								overridePages.remove(clearedClass);
								SettingsManager.getInstance().setPage(clearedClass.getSimpleName(),"");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onResponseError(VolleyError error) {
				fetchedPages.put(pageClass, false);
			}

			@Override
			public void onResponseFailed(ResponseEntity<SinglePageResult> psr, boolean innerEntity) {
				fetchedPages.put(pageClass, false);
			}
		}));
		request.postRequest();
	}

	/**
	 * Lookup fails quietly on ClassNotFoundException: nothing is stored, posted or saved.
	 */
	private void loadSinglePage(SinglePage page,Map<Class, Map<Integer, PageWidget>> target,boolean checkLock) {
		//如果已经加载过了就跳过此页
		if(checkLock) {
			SinglePage singlePage = singlePages.get(page.page);
			if (singlePage != null && TextUtils.equals(page.uuid, singlePage.uuid)) {
				return;
			}

		}
		try {
			Class pageClassWidget = Class.forName(page.packageName + "." + page.page);
			Map<Integer, PageWidget> pageMap = new HashMap<>();
			for (PageWidget pageWidget : page.widgets) {
				int id = pageWidget.getWidgetId();
				if (id != 0) {
					pageMap.put(id, pageWidget);
				}
			}
			if (pageMap.size() > 0) {
				target.put(pageClassWidget, pageMap);
				// Recorded only when some widget id resolved; with checkLock the event and save
				// below happen even if none did.
				singlePages.put(page.page, page);

			}
			if(checkLock) {
				EventBus.getDefault().post(new GetPageConfigEvent(page.page));
				String json = JsonUtils.toJson(page);
				// Saved under the class's simple name, which fetchPage's clear path also uses.
				SettingsManager.getInstance().setPage(pageClassWidget.getSimpleName(), json);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
