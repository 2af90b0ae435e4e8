/*
 * Wraps the single image returned after adding a photo.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Image;

public class SpotAddPhotoResponse {
	private Image photo;

	public SpotAddPhotoResponse() {
	}

	public Image getPhoto() {
		return photo;
	}

}
