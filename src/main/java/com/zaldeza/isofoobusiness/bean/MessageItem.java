/*
 * Holds one push message's type, content, title, target page, display type and extra parameters.
 * It implements Serializable, so the whole object can be passed to the screen it opens, for
 * example as an Intent extra.
 */
package com.zaldeza.isofoobusiness.bean;

import java.io.Serializable;

/**
 * A push message as the push service hands it to the screen it opens.
 */
public class MessageItem implements Serializable {

	private String msmType;
	private String msmcontent;
	private String title;
	private String displayPage;
	private String otherParams;
	private String displayType;

	public void setMsmType(String msmType) {
		this.msmType = msmType;
	}

	public void setMsmcontent(String msmcontent) {
		this.msmcontent = msmcontent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDisplayPage(String displayPage) {
		this.displayPage = displayPage;
	}

	public String getOtherParams() {
		return otherParams;
	}

	public void setOtherParams(String otherParams) {
		this.otherParams = otherParams;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}
}
