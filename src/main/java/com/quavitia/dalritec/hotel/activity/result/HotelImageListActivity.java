/*
 * Shows the hotel photos passed in the Intent in an AutoSlideGallery, fetching any that are not
 * yet stored locally. onCreate runs initData, which registers an ImageDownloadReceiver for the
 * download-finished broadcast, reads the image list and creates the adapter. It then runs
 * bindViews and showImages, which queues the missing downloads on the shared download model and
 * binds the adapter. Selecting a picture updates the header title and a "position / count"
 * counter. onDestroy unregisters the receiver registered in initData and releases the adapter.
 */
package com.quavitia.dalritec.hotel.activity.result;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitia.dalritec.hotel.BaseActivity;
import com.quavitia.dalritec.hotel.QueryHotelActivity;
import com.quavitia.dalritec.hotel.R;
import com.quavitia.dalritec.hotel.TheApplication;
import com.quavitia.dalritec.hotel.bean.HotelDetail;
import com.quavitia.dalritec.hotel.gallery.AutoSlideGallery;
import com.dalritec.libs.image.SclDownloadImageModel;
import com.dalritec.libs.util.SclTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.GalleryClickListener;
import unnamed.HotelImageAdapter;
import unnamed.ImageDownloadReceiver;

/**
 * Simple Activity to show the hotel photos. A click on a photo or on the
 * return image closes it.
 */
public class HotelImageListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private AutoSlideGallery gallery;
    private HotelImageAdapter galleryAdapter;
    private RelativeLayout totalLayout;
    private TextView headText;
    private TextView bottomText;

    /**
     * May be null if the launching Intent has no image list; downloadImages checks for that.
     */
    private ArrayList<HotelDetail.HotelImage> imageList;

    private TheApplication application;
    private ImageDownloadReceiver imageReceiver;
    private SclDownloadImageModel downloadModel;

    /**
     * One GalleryClickListener instance is shared by the background layout and the return image.
     */
    private View.OnClickListener clickListener = new GalleryClickListener(this);

    /**
     * The receiver is registered before showImages queues any download, so finish broadcasts for
     * this batch can reach it. The unregister in onDestroy pairs with this.
     */
    private void initData() {
        application = (TheApplication) this.getApplication();
        downloadModel = application.getImageDownloadModel();
        imageReceiver = new ImageDownloadReceiver(this);
        registerReceiver(
                imageReceiver,
                new IntentFilter(
                        "com.quavitia.dalritec.BROADCAST_IMAGE_DOWNLOADED_FINISH"));
        imageList = getIntent().getParcelableArrayListExtra(
                QueryHotelDetailsActivity.EXTRA_IMAGE_LIST);
        galleryAdapter = new HotelImageAdapter(application);
        List<Activity> list = application.getActivities();
        if (!this.getClass().getName()
                .equals(QueryHotelActivity.class.getName()))
            list.add(this);
    }

    /**
     * For each image with a file name, it looks for that name in the icons directory and calls
     * initDirectories first if the directory path is empty. A download is queued only when the
     * file is missing, the directory is known and a URL exists. For example, with three images
     * where one is already on disk and one has no URL, only one download is queued.
     */
    private void downloadImages(ArrayList<HotelDetail.HotelImage> imageList) {
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                HotelDetail.HotelImage nextImage = imageList.get(i);
                if (!AppUtils.isEmpty(nextImage.getFileName())) {
                    final String iconName = nextImage.getFileName();

                    if (SclTools.isEmpty(application.getIconsDir())) {
                        application.initDirectories();
                    }

                    File file = new File(application.getIconsDir(), iconName);
                    if (!file.exists() && !SclTools.isEmpty(application.getIconsDir())
                            && !SclTools.isEmpty(nextImage.getUrl())) {
                        SclDownloadImageModel.Image image = new SclDownloadImageModel.Image();
                        image.mFlag = "hotel_icon_flag_image_large";
                        image.mName = iconName;
                        image.mUrl = nextImage.getUrl();
                        image.mPath = application.getIconsDir();
                        downloadModel.appendImage(image);
                    }
                }
            }
        }

    }

    private void bindViews() {
        headText = (TextView) findViewById(R.id.head_text);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        totalLayout = (RelativeLayout) findViewById(R.id.LinearLayout_total);

        gallery = (AutoSlideGallery) findViewById(R.id.Gallery_Larage_Image);
        ImageView ImageReturn = (ImageView) findViewById(R.id.return_iamge);

        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);
        totalLayout.setOnClickListener(clickListener);
        ImageReturn.setOnClickListener(clickListener);

    }

    private void showImages() {
        downloadImages(imageList);
        if (galleryAdapter != null) {
            galleryAdapter.setImages(imageList);
            // The adapter is given the full display width before it is attached to the gallery.
            galleryAdapter.setWidth(getWindowManager().getDefaultDisplay().getWidth());
            gallery.setAdapter(galleryAdapter);
        }
    }

    /**
     * Accessor for helper classes such as ImageDownloadReceiver, which get the activity rather
     * than the field.
     */
    public static HotelImageAdapter getGalleryAdapter(
            HotelImageListActivity a) {
        return a.galleryAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_imagelist_activity);

        initData();
        bindViews();
        showImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(imageReceiver);
        if (galleryAdapter != null)
            galleryAdapter.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        finish();
    }

    /**
     * position is zero-based, so the first of five images shows "1 / 5". The header shows that
     * image's title.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        if (galleryAdapter != null) {
            HotelDetail.HotelImage image = (HotelDetail.HotelImage) galleryAdapter.getItem(position);
            headText.setText(image.title);
            bottomText.setText((position + 1) + " / " + galleryAdapter.getCount());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onFling2(MotionEvent e1, MotionEvent e2) {
    }
}
