/*
 * Shows a city picker: a sectioned city list with a letter side bar, and a search box that swaps
 * in a list of matches; the tapped city goes back to the caller. onCreate opens the database and
 * works out startMonth. It then builds historyCities through loadCityList, which sets dataMode to
 * 1 for the PhoneNumberProvider list or 2 for the database list, wires the views, and hands the
 * list to CityListAdapter. Typing reaches filterCities through CitySearchTextWatcher, and
 * filterCities either shows matches in searchListView or falls back to the full list. The listener
 * classes reach private state through the static accessors, and a floating positionText overlay
 * shows the current section while scrolling.
 */
package com.quavitia.dalritec.hotel.searchcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BackButtonListener;
import unnamed.CityItem;
import unnamed.CityListAdapter;
import unnamed.CityNameComparator;
import unnamed.CityPinyinComparator;
import unnamed.CityRepository;
import unnamed.LastCityStore;
import unnamed.PhoneNumberProvider;
import unnamed.ScrollIdleRunnable;
import unnamed.SearchResultAdapter;
import unnamed.SearchResultClickListener;
import unnamed.CitySearchTextWatcher;

/**
 * Acts as its own scroll and item-click listener for cityListView; the search list and the back
 * button use the separate listener objects declared below.
 */
public class SearchCityActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    private WindowManager windowManager;
    private Handler handler;
    private ScrollIdleRunnable scrollIdleRunnable;

    /**
     * Intent extra keys: locationCityKey is read in loadCityList, and citySelectedKey carries the
     * result out of onItemClick.
     */
    public static String locationCityKey = "location_city";
    public static String citySelectedKey = "city_selected";
    /**
     * Rows of the main list in display order: the "当前" and "上次" entries, then the "热门" entries,
     * then every city sorted. loadCityList builds it once, and onScroll also reads it to label the
     * overlay.
     */
    private LinkedList<CityItem> historyCities = new LinkedList<CityItem>();
    private List<CityItem> allCities;
    private List<CityItem> filteredCities;
    private Button backButton;
    private ListView cityListView;
    private ListView searchListView;
    private SideBar sideBar;

    private EditText searchEditText;
    private RelativeLayout matchedListLayout;

    private TheApplication app;
    private CityRepository mHelper;
    private SearchResultAdapter searchAdapter;
    private CityListAdapter cityAdapter;

    private TextView positionText;
    
    /**
     * Month number from 1 to 12, set in onCreate from today's date and passed to CityListAdapter.
     */
    private int startMonth;
    
    /**
     * Stays 0 until loadCityList runs, which sets 1 when the cities came from PhoneNumberProvider
     * and 2 when they came from the database. filterCities uses it to choose the search source.
     */
    private int dataMode = 0;
    /**
     * Last state reported to onScrollStateChanged, read by the listener classes through
     * getScrollState.
     */
    private int scrollState;

    private AdapterView.OnItemClickListener searchItemClickListener = new SearchResultClickListener(this);
    private TextWatcher searchTextWatcher = new CitySearchTextWatcher(this);
    private View.OnClickListener backClickListener = new BackButtonListener(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hotel_activity_search_city);
        
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler();

        app = (TheApplication) getApplication();
        mHelper = app.getDbHelper();
        // mHelper must be set before loadCityList(), which may fall back to mHelper.getAllCities() for the
        // city list.
        mHelper.openDatabase(SearchCityActivity.this);
        // Registers this activity in the application's shared activity list; the class-name check
        // leaves QueryHotelActivity out.
        List<Activity> list = ((TheApplication) this.getApplication()).getActivities();
        if (!this.getClass().getName().equals(QueryHotelActivity.class.getName())) {
            list.add(this);
        }
        
        // startMonth is the current month (1 to 12) through day 15, otherwise the next month.
        // Calendar.MONTH is zero based, so MONTH 11 with day 20 gives 13, which wraps to 1.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day <= 15) {
            startMonth = calendar.get(Calendar.MONTH) + 1;
        } else {
            startMonth = calendar.get(Calendar.MONTH) + 2;
            if (startMonth == 13) {
                startMonth = 1;
            }
        }

        // loadCityList must run before the adapter is built, because it fills historyCities and
        // sets dataMode, and both are passed to CityListAdapter.
        loadCityList();
        initViews();
        bindListeners();
        
        cityAdapter = new CityListAdapter(this, historyCities, startMonth, dataMode);
        
        scrollIdleRunnable = new ScrollIdleRunnable(this);
        this.cityListView.setAdapter(cityAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // positionText was added straight to the window manager in initViews rather than to the
        // activity layout, so it has to be removed here or its window outlives the activity.
        windowManager.removeView(positionText);
    }

    // Accessors used by the listener classes
    public static SearchResultAdapter getSearchAdapter(SearchCityActivity activity) {
        return activity.searchAdapter;
    }

    public static void filter(SearchCityActivity activity, CharSequence sequence) {
        activity.filterCities(sequence);
    }

    public static int getScrollState(SearchCityActivity activity) {
        return activity.scrollState;
    }

    public static TextView getPositionText(SearchCityActivity activity) {
        return activity.positionText;
    }

    public static List getFilteredCities(SearchCityActivity activity) {
        return activity.filteredCities;
    }

    public static void hideSearchResults(SearchCityActivity activity) {
        activity.showCityList();
    }

    /**
     * Clears any search results and brings back the full list and the side bar. searchAdapter is
     * null until the first search that finds matches, hence the check.
     */
    private void showCityList() {
        if (this.searchAdapter != null) {
            this.searchAdapter.clear();
            this.searchAdapter.notifyDataSetChanged();
        }
        this.cityListView.setVisibility(View.VISIBLE);
        this.sideBar.setVisibility(View.VISIBLE);
        this.matchedListLayout.setVisibility(View.GONE);
    }

    /**
     * With dataMode 1 the query is matched in memory against PhoneNumberProvider's list; otherwise
     * the database searches the trimmed query. A non-empty result gets a fresh SearchResultAdapter
     * and replaces the full list on screen, while an empty or null result restores the full list.
     */
    private void filterCities(CharSequence query) {
        if (this.dataMode == 1) {
            List<CityItem> localCitys = PhoneNumberProvider.getCityList();
            if (localCitys != null && localCitys.size() > 0) {
                this.filteredCities = matchCities(localCitys, query);
            }
        } else {
            this.filteredCities = mHelper.searchCities(query.toString().trim());
        }

        if (this.filteredCities != null && this.filteredCities.size() > 0) {
            searchAdapter = new SearchResultAdapter(SearchCityActivity.this, filteredCities);
            searchListView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();

            matchedListLayout.setVisibility(View.VISIBLE);
            cityListView.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);

        } else {
            showCityList();
        }
    }

    /**
     * Keeps items whose getName() contains the query as typed, or whose getPinyin() contains the query
     * in upper case. For example, "bj" is tested as "bj" against getName() and as "BJ" against
     * getPinyin().
     */
    private List<CityItem> matchCities(List<CityItem> originalCities, CharSequence query) {
        List<CityItem> list = new ArrayList<CityItem>();
        for (int i = 0; i < originalCities.size(); i++) {
            String name = originalCities.get(i).getName();
            String pinyin = originalCities.get(i).getPinyin();
            if (name.contains(query) || pinyin.contains(query.toString().toUpperCase())) {
                list.add(originalCities.get(i));
            }
        }
        return list;
    }

    /**
     * Builds historyCities from one of two sources. When PhoneNumberProvider has cities, copies of
     * them are sorted with CityPinyinComparator and its hot cities go in front. Otherwise the
     * database list is sorted with CityNameComparator and the remen_city array goes in front. The
     * "上次" and "当前" entries are added last with addFirst, so they sit at the very top.
     */
    private void loadCityList() {
        Intent intent = getIntent();
        String locationCity = intent.getStringExtra(locationCityKey);

        allCities = PhoneNumberProvider.getCityList();

        if (allCities != null && allCities.size() > 0) {
            for (int i = 0; i < allCities.size(); i++) {
                historyCities.add(new CityItem(allCities.get(i).getName(), allCities
                        .get(i).getPinyin(), false));
            }

            if (historyCities != null && historyCities.size() > 0) {
                Collections.sort(historyCities, new CityPinyinComparator(this));
            }

            // Each hot city is inserted with addFirst, so hot cities a, b, c arrive at the head as
            // c, b, a.
            List<CityItem> nearestCities = PhoneNumberProvider.getHotCities();
            if (nearestCities != null && nearestCities.size() > 0) {
                for (int i = 0; i < nearestCities.size(); i++) {
                    historyCities.addFirst(new CityItem(nearestCities.get(i)
                            .getName(), "热门", false));
                }
            }

            this.dataMode = 1;

        } else {
            String[] hotCities = getResources().getStringArray(
                    R.array.remen_city);

            allCities = mHelper.getAllCities();

            if (allCities != null && allCities.size() > 0) {
                for (int i = 0; i < allCities.size(); i++) {
                    historyCities.add(allCities.get(i));
                }
            }

            if (historyCities != null && historyCities.size() > 0) {
                Collections.sort(historyCities,
                        new CityNameComparator(this));
            }

            if (hotCities != null && hotCities.length > 0) {
                for (int i = 0; i < hotCities.length; i++) {
                    historyCities.addFirst(new CityItem(hotCities[i], "热门", false));
                }
            }

            this.dataMode = 2;
        }

        // Each header entry is added only when AppConfig.isEmpty() is false for its value.
        if (!AppConfig.isEmpty(LastCityStore.getLastCity())) {
            historyCities.addFirst(new CityItem(LastCityStore.getLastCity(), "上次", false));
        }

        if (!AppConfig.isEmpty(locationCity)) {
            historyCities.addFirst(new CityItem(locationCity, "当前", false));
        }
    }

    /**
     * Looks up the views, hides the unused title-bar buttons, and creates positionText as a
     * separate window overlay that the side bar uses as its hint view.
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.return_button);
        TextView textview = (TextView) findViewById(R.id.text_title);
        
        findViewById(R.id.left_button).setVisibility(View.GONE);
        findViewById(R.id.right_button).setVisibility(View.GONE);
        findViewById(R.id.return_cancel_layout).setVisibility(View.GONE);
        findViewById(R.id.cancel_button_layout).setVisibility(View.GONE);
        
        cityListView = (ListView) findViewById(R.id.city_list);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        searchEditText = (EditText) findViewById(R.id.edittext_search);
        searchEditText.setHint(R.string.hint_text_search_city);

        matchedListLayout = (RelativeLayout) findViewById(R.id.matched_list_layout);
        searchListView = (ListView) findViewById(R.id.search_list);
        searchListView.setOnTouchListener(this.touchListener);
        cityListView.setOnTouchListener(this.touchListener);
        
        int width = AppConfig.getScreenWidth(SearchCityActivity.this);
        int height = AppConfig.getScreenHeight(SearchCityActivity.this);
        
        // No adapter is set on cityListView yet, so SideBar gets no SectionIndexer here and reads
        // it from the list on its first touch.
        sideBar.setListView(cityListView);
        sideBar.setScreenSize(width, height);

        // Inflated with no parent because it lives in its own window. It starts invisible until
        // scrolling or a side-bar touch shows it.
        positionText = (TextView) LayoutInflater.from(this).inflate(R.layout.hotel_list_position, null);
        positionText.setVisibility(View.INVISIBLE);

        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 24, -3);

        windowManager.addView(positionText, layoutparams);
        sideBar.setHintView(positionText);

        backButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.hotel_button_return));
        textview.setText(this.getResources().getString(R.string.please_choose_checkincity));
    }

    private void bindListeners() {
        cityListView.setOnScrollListener(this);
        cityListView.setOnItemClickListener(this);
        searchListView.setOnItemClickListener(searchItemClickListener);
        cityListView.setAdapter(cityAdapter);
        searchEditText.addTextChangedListener(searchTextWatcher);
        backButton.setOnClickListener(backClickListener);
    }

    @Override
    public void onFling2(MotionEvent e1, MotionEvent e2) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (cityAdapter != null) {
            Intent intent = new Intent();
            // The selected name is looked up in cityAdapter.getNames() by row position boxed as Integer.
            // The caller receives it under citySelectedKey with result code 10001.
            intent.putExtra(citySelectedKey, cityAdapter.getNames().get(Integer.valueOf(index)));
            setResult(10001, intent);
            finish();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Show the index letter of the item in the middle of the visible range
        if (historyCities != null && historyCities.size() > 0) {
            // The row read is the middle of the visible range: firstVisibleItem 10 with
            // visibleItemCount 7 gives 10 + (7 >> 1) = 13.
            positionText.setText(historyCities.get((visibleItemCount >> 1) + firstVisibleItem).getSection().toUpperCase());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On idle, any pending scrollIdleRunnable is dropped before one is posted 1 s later, so a
        // single delayed run follows the last stop. Any other state shows the overlay at once.
        this.scrollState = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            handler.removeCallbacks(scrollIdleRunnable);
            handler.postDelayed(scrollIdleRunnable, 1000L);
        } else {
            positionText.setVisibility(View.VISIBLE);
        }
    }
    
}
