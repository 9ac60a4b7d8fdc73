package com.quavitia.hotel;

import com.quavitia.apps.WebViewActivity;

/**
 * The hotel app's web page of the Kx screens.
 */
public class HotelWebViewActivity extends WebViewActivity {
}
