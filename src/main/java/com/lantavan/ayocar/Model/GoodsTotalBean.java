package com.lantavan.ayocar.Model;

/**
 * The product total of the logged-in user, with the path or URL of its image.
 */
public class GoodsTotalBean {

	private String total;
	private String img;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
