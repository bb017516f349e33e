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

	public String getMsmType() {
		return msmType;
	}

	public void setMsmType(String msmType) {
		this.msmType = msmType;
	}

	public String getMsmcontent() {
		return msmcontent;
	}

	public void setMsmcontent(String msmcontent) {
		this.msmcontent = msmcontent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDisplayPage() {
		return displayPage;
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

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}
}
