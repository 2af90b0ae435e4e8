/*
 * Holds a recommended board size as four strings, and every setter turns null into an empty
 * string. getSizeValues shows the volume alone when it is set; otherwise it joins the non-empty
 * dimensions in height, width, thickness order with " x ".
 */
package com.dradaren.pro.data;

import java.io.Serializable;

public class BoardRecommendedSize implements Serializable {

	private String height = "";
	private String width = "";
	private String thickness = "";
	private String volume = "";
	
	public BoardRecommendedSize() {
		super();
	}
	
	public String getHeight() {
		return this.height;
	}
	
	public void setHeight(String height) {
		// A stored null would make getSizeValues print the text "null", because its
		// "".equalsIgnoreCase checks treat null as non-empty.
		this.height = (height == null) ? "" : height;
	}

	public String getWidth() {
		return this.width;
	}
	
	public void setWidth(String width) {
		this.width = (width == null) ? "" : width;
	}
	
	public String getThickness() {
		return this.thickness;
	}
	
	public void setThickness(String thickness) {
		this.thickness = (thickness == null) ? "" : thickness;
	}
	
	public String getVolume() {
		return this.volume;
	}
	
	public void setVolume(String volume) {
		this.volume = (volume == null) ? "" : volume;
	}
	
	public boolean hasVolume() {
		return (this.volume != null && !this.volume.equalsIgnoreCase(""));
	}
	
	/**
	 * Example: with volume empty, height "180", width empty and thickness "6", the result is "180
	 * x 6"; with all four fields empty it is an empty string.
	 */
	public String getSizeValues() {
		String result = "";
		
		if (hasVolume()) { // If volume has value, we only have to show it.
			result = this.volume;
		}
		else { // If height value come empty, only show the following ones, and so on.
			if (!"".equalsIgnoreCase(this.height)) {
				result += this.height;
				if (!"".equalsIgnoreCase(this.width)) {
					result += " x " + this.width;
				}
				if (!"".equalsIgnoreCase(this.thickness)) {
					result += " x " + this.thickness;
				}
			}
			else if (!"".equalsIgnoreCase(this.width)) {
				result += this.width;
				if (!"".equalsIgnoreCase(this.thickness)) {
					result += " x " + this.thickness;
				}
			}
			else if (!"".equalsIgnoreCase(this.thickness)) {
				result += this.thickness;
			}
		}
		return result;
	}	
}
