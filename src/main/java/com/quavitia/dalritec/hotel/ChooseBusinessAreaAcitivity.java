/*
 * Lets the user pick a location for the hotel search from up to eight categories loaded from
 * LastCityStore. Area categories are shown in a flat list through AreaAdapter and landmark
 * categories in an expandable list through LandmarkAdapter, and only one of the two lists is
 * visible at a time. The static selectedType is set whenever a category is shown, and it tells
 * onItemClick which fields of the intent's HotelFilter to fill. Picking an area writes into that
 * filter and returns it with result code 5001.
 */
package com.quavitia.dalritec.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.bean.AreaPosInfo;
import com.quavitia.dalritec.hotel.bean.HotelFilter;
import com.quavitia.dalritec.hotel.bean.Landmark;

import java.util.List;

import unnamed.AreaAdapter;
import unnamed.ChildClickListener;
import unnamed.LandmarkAdapter;
import unnamed.LastCityStore;

/**
 * The class implements both listener interfaces itself: onClick switches categories and
 * onItemClick handles taps on the flat area list.
 */
public class ChooseBusinessAreaAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button returnButton;
    private Button hotAreaButton;
    private Button districtButton;
    private Button circleButton;
    private Button subwayButton;
    private Button trafficButton;
    private Button scenicButton;
    private Button schoolButton;
    private Button hospitalButton;

    /**
     * contextList shows AreaPosInfo lists and expandableList shows Landmark lists.
     */
    private ListView contextList;
    private ExpandableListView expandableList;
    private TextView titleView;

    private TheApplication app;
    private AreaAdapter areaAdapter;
    private LandmarkAdapter landmarkAdapter;
    private String title;
    private HotelFilter hotelFilter;

    // all areas
    private List<AreaPosInfo> hotAreas;
    private List<AreaPosInfo> districtAreas;
    private List<AreaPosInfo> circleAreas;
    private List<Landmark> subwayLandmarks;
    private List<AreaPosInfo> scenicAreas;
    private List<Landmark> trafficLandmarks;
    private List<AreaPosInfo> schoolAreas;
    private List<AreaPosInfo> hospitalAreas;

    // 当前列表类型：0 其他区域，1 行政区，2 商圈
    public static int selectedType = 0;

    @Override
    public void onFling2(MotionEvent e1, MotionEvent e2) {

    }

    /**
     * Created when the activity object is built, so it already exists when bindListeners attaches
     * it.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);

    /**
     * These static getters expose the landmark adapter and the filter to code that holds an
     * instance.
     */
    public static LandmarkAdapter getLandmarkAdapter(ChooseBusinessAreaAcitivity acitivity) {
        return acitivity.landmarkAdapter;
    }

    public static HotelFilter getHotelFilter(ChooseBusinessAreaAcitivity acitivity) {
        return acitivity.hotelFilter;
    }

    /**
     * Must run before initViews and bindListeners: app is needed to build the landmark adapter,
     * and the category lists decide which buttons are hidden. Any of the eight lists may be null
     * or empty.
     */
    private void initData() {
        app = (TheApplication) getApplication();
        // areaAdapter is built here, while landmarkAdapter waits for initViews because it needs
        // the expandable list.
        areaAdapter = new AreaAdapter(app);

        title = getIntent().getStringExtra(QueryHotelActivity.headTitleKey);
        hotelFilter = (HotelFilter) getIntent().getParcelableExtra(QueryHotelActivity.hotelFilterKey);

        // Registers this screen in the shared activity list. The check leaves out only
        // QueryHotelActivity, so this class is always added.
        List<Activity> activityList = app.getActivities();
        if (!this.getClass().getName().equals(QueryHotelActivity.class.getName())) {
            activityList.add(this);
        }

        circleAreas = LastCityStore.getCircleAreas();
        subwayLandmarks = LastCityStore.getSubwayLandmarks();
        scenicAreas = LastCityStore.getScenicAreas();
        trafficLandmarks = LastCityStore.getTrafficLandmarks();
        hotAreas = LastCityStore.getHotAreas();
        districtAreas = LastCityStore.getDistrictAreas();
        schoolAreas = LastCityStore.getSchoolAreas();
        hospitalAreas = LastCityStore.getHospitalAreas();
    }

    /**
     * Switches to the expandable list for grouped landmarks and hides the flat list. The filter's
     * locationType is passed to the adapter along with the data. Requires initViews to have run,
     * since it creates landmarkAdapter.
     */
    private void showLandmarks(List<Landmark> landmarks) {
        expandableList.setVisibility(View.VISIBLE);
        contextList.setVisibility(View.GONE);
        landmarkAdapter.setLandmarks(landmarks, hotelFilter.getLocationType());
        expandableList.setAdapter(landmarkAdapter);
    }

    private void initViews() {
        findViewById(R.id.left_button).setVisibility(View.GONE);
        findViewById(R.id.right_button).setVisibility(View.GONE);
        returnButton = (Button) findViewById(R.id.return_button);
        contextList = (ListView) findViewById(R.id.context_list);
        titleView = (TextView) findViewById(R.id.text_title);

        circleButton = (Button) findViewById(R.id.circle_button);
        hotAreaButton = (Button) findViewById(R.id.hotarea_button);
        districtButton = (Button) findViewById(R.id.dirstrict_button);
        subwayButton = (Button) findViewById(R.id.subway_button);
        trafficButton = (Button) findViewById(R.id.traffic_button);
        scenicButton = (Button) findViewById(R.id.scenic_button);
        schoolButton = (Button) findViewById(R.id.school_button);
        hospitalButton = (Button) findViewById(R.id.hospital_button);
        
        expandableList = (ExpandableListView) findViewById(R.id.expandable_listview);
        // The adapter receives the expandable list itself as well as the application.
        landmarkAdapter = new LandmarkAdapter(app, expandableList);

        // Both lists get the touch listener built in the base class's onCreate.
        expandableList.setOnTouchListener(touchListener);
        contextList.setOnTouchListener(touchListener);
        // Passing null removes the default expand and collapse indicator.
        expandableList.setGroupIndicator(null);

        returnButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_button_return));
        titleView.setText(title);
    }

    private void bindListeners() {
        returnButton.setOnClickListener(this);
        districtButton.setOnClickListener(this);
        hotAreaButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
        subwayButton.setOnClickListener(this);
        trafficButton.setOnClickListener(this);
        scenicButton.setOnClickListener(this);
        schoolButton.setOnClickListener(this);
        hospitalButton.setOnClickListener(this);
        
        contextList.setOnItemClickListener(this);
        expandableList.setOnChildClickListener(childClickListener);

        // Hides each category button whose list is null or empty, so only categories with data can
        // be picked.
        if (circleAreas == null || circleAreas.size() <= 0) {
            circleButton.setVisibility(View.GONE);
        }
        if (scenicAreas == null || scenicAreas.size() <= 0) {
            scenicButton.setVisibility(View.GONE);
        }
        if (hotAreas == null || hotAreas.size() <= 0) {
            hotAreaButton.setVisibility(View.GONE);
        }
        if (districtAreas == null || districtAreas.size() <= 0) {
            districtButton.setVisibility(View.GONE);
        }
        if (subwayLandmarks == null || subwayLandmarks.size() <= 0) {
            subwayButton.setVisibility(View.GONE);
        }
        if (trafficLandmarks == null || trafficLandmarks.size() <= 0) {
            trafficButton.setVisibility(View.GONE);
        }
        if (schoolAreas == null || schoolAreas.size() <= 0) {
            schoolButton.setVisibility(View.GONE);
        }
        if (hospitalAreas == null || hospitalAreas.size() <= 0) {
            hospitalButton.setVisibility(View.GONE);
        }
    }

    // 选择默认的分类
    private void selectDefaultCategory() {
        // Picks the first non-empty category in the order circle, hot area, district, subway,
        // traffic, school, hospital, and scenic is not in this order. For example, with no circle
        // areas but three hot areas, the hot area button is highlighted and selectedType becomes
        // 0. If every list is empty, nothing is filled and selectedType keeps its previous value.
        resetButtonColors();
        if (circleAreas != null && circleAreas.size() > 0) {
            selectedType = 2;
            showListView();
            circleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
            areaAdapter.setAreas(circleAreas, hotelFilter.getLocationType());
            contextList.setAdapter(areaAdapter);
        } else if (hotAreas != null && hotAreas.size() > 0) {
            selectedType = 0;
            showListView();
            hotAreaButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
            areaAdapter.setAreas(hotAreas, hotelFilter.getLocationType());
            contextList.setAdapter(areaAdapter);
        } else if (districtAreas != null && districtAreas.size() > 0) {
            selectedType = 1;
            showListView();
            districtButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
            areaAdapter.setAreas(districtAreas, hotelFilter.getLocationType());
            contextList.setAdapter(areaAdapter);
        } else if (subwayLandmarks != null && subwayLandmarks.size() > 0) {
            selectedType = 0;
            subwayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
            showLandmarks(subwayLandmarks);
        } else if (trafficLandmarks != null && trafficLandmarks.size() > 0) {
            selectedType = 0;
            trafficButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
            showLandmarks(trafficLandmarks);
        } else if (schoolAreas != null && schoolAreas.size() > 0) {
            selectedType = 0;
            schoolButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
            areaAdapter.setAreas(schoolAreas, hotelFilter.getLocationType());
            contextList.setAdapter(areaAdapter);
        } else if (hospitalAreas != null && hospitalAreas.size() > 0) {
            selectedType = 0;
            hospitalButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
            areaAdapter.setAreas(hospitalAreas, hotelFilter.getLocationType());
            contextList.setAdapter(areaAdapter);
        }
    }

    /**
     * Paints all eight category buttons with the base colour, so that only the button given the
     * highlight drawable afterwards stands out. Callers therefore reset first and highlight
     * second.
     */
    private void resetButtonColors() {
        hotAreaButton.setBackgroundColor(getResources().getColor(R.color.base_color));
        districtButton.setBackgroundColor(getResources().getColor(R.color.base_color));
        circleButton.setBackgroundColor(getResources().getColor(R.color.base_color));
        subwayButton.setBackgroundColor(getResources().getColor(R.color.base_color));
        trafficButton.setBackgroundColor(getResources().getColor(R.color.base_color));
        scenicButton.setBackgroundColor(getResources().getColor(R.color.base_color));
        schoolButton.setBackgroundColor(getResources().getColor(R.color.base_color));
        hospitalButton.setBackgroundColor(getResources().getColor(R.color.base_color));
    }

    // 显示ListView
    private void showListView() {
        contextList.setVisibility(View.VISIBLE);
        expandableList.setVisibility(View.GONE);
    }

    /**
     * The order matters: data, then views, then listeners, then the default category, because each
     * step uses what the previous one set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_choose_businessarea_activity);

        initData();
        initViews();
        bindListeners();

        selectDefaultCategory();
    }

    @Override
    public void onClick(View v) {
        // Each category button stores its type in the shared selectedType, resets all button
        // colours and highlights itself. It fills its list only when that list has data, and an
        // empty list leaves the adapter's previous contents in place.
        switch (v.getId()) {
            case R.id.circle_button:
                // Circle areas are the only type-2 list and district areas the only type-1 list.
                // Every other category uses 0.
                ChooseBusinessAreaAcitivity.selectedType = 2;
                showListView();
                resetButtonColors();
                circleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
                if (circleAreas != null && circleAreas.size() > 0) {
                    areaAdapter.setAreas(circleAreas, hotelFilter.getLocationType());
                    contextList.setAdapter(areaAdapter);
                }
                break;
            case R.id.scenic_button:
                ChooseBusinessAreaAcitivity.selectedType = 0;
                showListView();
                resetButtonColors();
                scenicButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
                if (scenicAreas != null && scenicAreas.size() > 0) {
                    areaAdapter.setAreas(scenicAreas, hotelFilter.getLocationType());
                    contextList.setAdapter(areaAdapter);
                }
                break;
            case R.id.hotarea_button:
                ChooseBusinessAreaAcitivity.selectedType = 0;
                showListView();
                resetButtonColors();
                hotAreaButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
                if (hotAreas != null && hotAreas.size() > 0) {
                    areaAdapter.setAreas(hotAreas, hotelFilter.getLocationType());
                    contextList.setAdapter(areaAdapter);
                }
                break;
            case R.id.dirstrict_button:
                ChooseBusinessAreaAcitivity.selectedType = 1;
                showListView();
                resetButtonColors();
                districtButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
                if (districtAreas != null && districtAreas.size() > 0) {
                    areaAdapter.setAreas(districtAreas, hotelFilter.getLocationType());
                    contextList.setAdapter(areaAdapter);
                }
                break;
            // Subway does not call showListView. Instead, showLandmarks sets both visibilities
            // when subway data exists.
            case R.id.subway_button:
                ChooseBusinessAreaAcitivity.selectedType = 0;
                resetButtonColors();
                subwayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
                if (subwayLandmarks != null && subwayLandmarks.size() > 0) {
                    showLandmarks(subwayLandmarks);
                }
                break;
            // showListView runs first here, and then showLandmarks switches back to the expandable
            // list when traffic data exists.
            case R.id.traffic_button:
                ChooseBusinessAreaAcitivity.selectedType = 0;
                showListView();
                resetButtonColors();
                trafficButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
                if (trafficLandmarks != null && trafficLandmarks.size() > 0) {
                    showLandmarks(trafficLandmarks);
                }
                break;
            case R.id.school_button:
                ChooseBusinessAreaAcitivity.selectedType = 0;
                showListView();
                resetButtonColors();
                schoolButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
                if (schoolAreas != null && schoolAreas.size() > 0) {
                    areaAdapter.setAreas(schoolAreas, hotelFilter.getLocationType());
                    contextList.setAdapter(areaAdapter);
                }
                break;
            case R.id.hospital_button:
                ChooseBusinessAreaAcitivity.selectedType = 0;
                showListView();
                resetButtonColors();
                hospitalButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hotel_list_position_bg));
                if (hospitalAreas != null && hospitalAreas.size() > 0) {
                    areaAdapter.setAreas(hospitalAreas, hotelFilter.getLocationType());
                    contextList.setAdapter(areaAdapter);
                }
                break;
            // Going back finishes without setting a result, so the caller sees the default
            // cancelled result.
            case R.id.return_button:
                this.finish();
                break;
        }
    }

    /**
     * Only taps on the flat list arrive here, and position indexes the area adapter. For type 0,
     * title goes to locationType and hotelId, latitude to tag and longitude to landmark, then
     * resetDateFields runs. For type 1, title and value go to locationType and endDate, then
     * resetDates runs. For type 2, title and value go to locationType and startDate, then
     * resetDatesAndTags runs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (areaAdapter != null) {
            AreaPosInfo api = areaAdapter.getItem(position);
            if (api != null) {
                if (ChooseBusinessAreaAcitivity.selectedType == 0) {
                    hotelFilter.setLocationType(api.getTitle());
                    hotelFilter.setHotelId(api.getTitle());
                    hotelFilter.setTag(api.getLatitude());
                    hotelFilter.setLandmark(api.getLongitude());
                    hotelFilter.resetDateFields();
                } else if (ChooseBusinessAreaAcitivity.selectedType == 1) {
                    hotelFilter.setLocationType(api.getTitle());
                    hotelFilter.setEndDate(api.getValue());
                    hotelFilter.resetDates();
                } else if (ChooseBusinessAreaAcitivity.selectedType == 2) {
                    hotelFilter.setLocationType(api.getTitle());
                    hotelFilter.setStartDate(api.getValue());
                    hotelFilter.resetDatesAndTags();
                }
            }

            // The filter is returned with code 5001 even when the item was null, in which case it
            // comes back unchanged.
            Intent intent = new Intent();
            intent.putExtra(QueryHotelActivity.hotelFilterKey, hotelFilter);
            ChooseBusinessAreaAcitivity.this.setResult(5001, intent);
            ChooseBusinessAreaAcitivity.this.finish();
        }
    }
}
