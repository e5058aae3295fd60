// Stand-in for the old WeChat SDK: a shared webpage.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
