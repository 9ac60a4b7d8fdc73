// Stand-in for the WeChat SDK's IMediaObject (no part of the app): the content a WXMediaMessage
// carries.
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
