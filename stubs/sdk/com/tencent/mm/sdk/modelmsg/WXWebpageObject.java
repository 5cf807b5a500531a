// Stand-in for the WeChat SDK (not served here): a web page link shared in a WeChat message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
