/*
 * Shows a two-pane picker: the left list holds group names and the right list holds the landmarks
 * of a group. onCreate reads the title, the HotelFilter and a from-sift flag from the intent, then
 * builds the views, binds the listeners and fills both lists from LastCityStore, choosing filter
 * groups or brand groups by that flag. Item clicks go to separate listener classes built with this
 * activity, and the static getters expose its lists, adapters and filter to code holding an
 * instance. On return, the selected landmark is written into the filter, which is sent back with
 * result code 6001.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.NewLandmark;
import com.dalritec.libs.util.SclTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BrandAdapter;
import unnamed.DelayedRunnable;
import unnamed.GroupAdapter;
import unnamed.LeftItemClickListener;
import unnamed.LastCityStore;
import unnamed.RightItemClickListener;

public class ChoooseHotelBrandActivity extends BaseActivity implements View.OnClickListener{

    private Button returnButton;
    private ListView leftList;
    private ListView rightList;
    private TextView titleView;
    
    private TheApplication app;
    private GroupAdapter leftAdapter;
    private BrandAdapter rightAdapter;
    private String title;
    private HotelFilter hotelFilter;
    private boolean fromSift;
    
    private List<String> groupNames;
    private Map<String, List<NewLandmark>> currentGroupMap;
    /**
     * Holds the group source chosen in populateLists and is searched by findLandmarksByGroup.
     */
    private List<Map<String, List<NewLandmark>>> groupMaps;
    
    /**
     * Scans the group maps in order and returns the list from the first map that has groupName as
     * a key. It returns null when the name is empty, when there are no maps, or when no map has
     * that key. For example, maps [{A}, {B, C}] with the name C return the second map's C list.
     */
    private List<NewLandmark> findLandmarksByGroup(String groupName) {
        List<NewLandmark> items = null;
        
        if (!SclTools.isEmpty(groupName) && groupMaps != null && groupMaps.size() > 0) {
            for (int i = 0; i < groupMaps.size(); i ++) {
                Map<String, List<NewLandmark>> grouMap = groupMaps.get(i);
                if (grouMap != null) {
                    boolean foundIt = false;
                    // This loop only tests whether the key is present. The list is fetched with
                    // get once a match is found.
                    for (String gn : grouMap.keySet()) {
                        if (groupName.equals(gn)) {
                            foundIt = true;
                            break;
                        }
                    }
                    if (foundIt) {
                        items = grouMap.get(groupName);
                        break;
                    }
                }
            }
        }
        
        return items;
    }
    
    /**
     * Flattens the keys of every map into one list, in each map's iteration order, skipping null
     * maps. A null or empty input returns null, but an input where every map is null returns an
     * empty list. It also overwrites the groupNames and currentGroupMap fields.
     */
    protected List<String> buildGroupNames(List<Map<String, List<NewLandmark>>> list) {
        groupNames = new ArrayList<String>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i ++) {
                currentGroupMap = list.get(i);
                if (currentGroupMap != null) {
                    for (String groupName : currentGroupMap.keySet()) {
                        groupNames.add(groupName);
                    }
                }
            }
        } else {
            return null;
        }
        return groupNames;
    }

    private AdapterView.OnItemClickListener leftItemClickListener = new LeftItemClickListener(this);
    
    private AdapterView.OnItemClickListener rightItemClickListener = new RightItemClickListener(this);

    /**
     * Must run first, because the views and populateLists need title, hotelFilter, fromSift and
     * both adapters.
     */
    private void initData() {
        app = (TheApplication) getApplication();
        
        title = getIntent().getStringExtra(QueryHotelActivity.headTitleKey);
        hotelFilter = (HotelFilter) getIntent().getParcelableExtra(QueryHotelActivity.hotelFilterKey);
        fromSift = getIntent().getBooleanExtra(SiftListAndAroundActivty.isFilterDataKey, false);
        
        List<Activity> activityList = app.getActivities();
        if (!this.getClass().getName().equals(QueryHotelActivity.class.getName())) {
            activityList.add(this);
        }   
        
        rightAdapter = new BrandAdapter(app);
        leftAdapter = new GroupAdapter(app);
    }

    private void initViews() {
        findViewById(R.id.left_button).setVisibility(View.GONE);
        findViewById(R.id.right_button).setVisibility(View.GONE);
        returnButton = (Button) findViewById(R.id.return_button);
        leftList = (ListView) findViewById(R.id.left_list);
        rightList = (ListView) findViewById(R.id.right_list);
        titleView = (TextView) findViewById(R.id.text_title);
        
        returnButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_return));
        titleView.setText(title);
    }

    private void bindListeners() {
        returnButton.setOnClickListener(this);
        leftList.setOnItemClickListener(this.leftItemClickListener);
        rightList.setOnItemClickListener(this.rightItemClickListener);
    }

    /**
     * The launching intent must carry a HotelFilter, because its area type is read below without a
     * check.
     */
    private void populateLists() {
        // Coming from the sift screen uses the filter groups; otherwise the brand groups are used.
        // The right pane starts with the first group's landmarks, and stays empty with no groups.
        if (fromSift) {
            groupMaps = LastCityStore.getFilterLandmarkGroups();
        } else {
            groupMaps = LastCityStore.getBrandLandmarkGroups();
        }
        List<String> sl = buildGroupNames(groupMaps);
        leftAdapter.setGroupNames(sl);
        leftList.setAdapter(leftAdapter);
        // The first group name chooses what the right pane shows at start. A null or empty name
        // list passes null, which makes findLandmarksByGroup return null.
        List<NewLandmark> items = findLandmarksByGroup(sl != null && sl.size() > 0 ? sl.get(0) : null);
        rightAdapter.setItems(items, hotelFilter.getAreaType());
        rightList.setAdapter(rightAdapter);
    }

    public static ListView getLeftList(ChoooseHotelBrandActivity activity) {
        return activity.leftList;
    }

    public static List getLandmarksByGroup(ChoooseHotelBrandActivity activity, String groupName) {
        return activity.findLandmarksByGroup(groupName);
    }

    public static GroupAdapter getLeftAdapter(ChoooseHotelBrandActivity activity) {
        return activity.leftAdapter;
    }

    public static HotelFilter getHotelFilter(ChoooseHotelBrandActivity activity) {
        return activity.hotelFilter;
    }

    public static BrandAdapter getRightAdapter(ChoooseHotelBrandActivity activity) {
        return activity.rightAdapter;
    }

    public static ListView getRightList(ChoooseHotelBrandActivity activity) {
        return activity.rightList;
    }

    @Override
    public void onFling2(MotionEvent e1, MotionEvent e2) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_choose_hotelbrand_activity);

        initData();
        initViews();
        bindListeners();
        populateLists();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Handler on the main thread runs DelayedRunnable 100 ms after every resume,
        // including the first one after onCreate.
        new Handler().postDelayed(new DelayedRunnable(this), 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_button:
                // Each selected item overwrites district and areaType, so when several are
                // selected the last one in adapter order wins. When none is selected, the filter
                // is returned unchanged.
                if (rightAdapter != null && rightAdapter.getCount() > 0) {
                    for (int i = 0; i < rightAdapter.getCount(); i ++) {
                        NewLandmark nl = rightAdapter.getItem(i);
                        if (nl != null && nl.isSelected()) {
                            hotelFilter.setDistrict(nl.getValue());
                            hotelFilter.setAreaType(nl.getTitle());
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(QueryHotelActivity.hotelFilterKey, hotelFilter);
                // Result code 6001 marks this screen's result for the caller. Leaving by any other
                // path keeps the default cancelled result.
                ChoooseHotelBrandActivity.this.setResult(6001, intent);
                ChoooseHotelBrandActivity.this.finish();
                break;
        }
    }
}
