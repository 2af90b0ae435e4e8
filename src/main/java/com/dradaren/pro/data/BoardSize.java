/*
 * Holds board dimensions as floats plus an integer volume and formats them in the current user's
 * board unit. In "in" mode the height is split into feet and inches. In "cm" mode the raw values
 * are printed with a trailing " cm". The volume in litres is shown only when no dimension text was
 * produced.
 */
package com.dradaren.pro.data;

import com.dradaren.pro.logic.UserLogic;

import java.io.Serializable;

public class BoardSize implements Serializable {
	private float height;
	private float width;
	private float thickness;
	private int volume;
	
	public BoardSize() {
		super();
	}
	
	public int getHeight() {
		return (int) this.height;
	}
	
	/**
	 * The height is divided by 12 and truncated: 74 gives 6 feet, and getInches gives 74 % 12 = 2,
	 * so the text shows 6'2".
	 */
	public int getFeet() {
		return (int) (this.height / 12);
	}
	
	public int getInches() {
		return (int) (this.height % 12);
	}	
	
	public void setHeight(float height) {
		this.height = height;
	}
	
	public float getWidth() {
		return this.width;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}	
	
	public float getThickness() {
		return this.thickness;
	}
	
	public void setThickness(float thickness) {
		this.thickness = thickness;
	}
	
	public int getVolume() {
		return this.volume;
	}
	
	public void setVolume(int volume) {
		this.volume = volume;
	}
	
	public String getSizeValuesString() {
		String result = "";
		String lengthUnit = UserLogic.getInstance().getCurrentUser(false).getBoardUnit();
		
		if("in".equals(lengthUnit)) { // Board length values in feet, inches
			// Width and thickness are appended after a nonzero height; without a height, the
			// branches below start from the first nonzero value instead.
			if (this.height != 0) {
				result += this.getFeet() + "'";
				if (this.getInches() != 0)
					result += this.getInches() + "\"";
				if (this.width != 0)
					result += " x " + this.width + "\"";
				if (this.thickness != 0)
					result += " x " + this.thickness + "\"";
			}
			else if (this.width != 0) {
					result += this.width + "\"";
					if (this.thickness != 0)
						result += " x " + this.thickness + "\"";
			}
			else if (this.thickness != 0) {
					result += this.thickness + "\"";
			}
		}
		else if ("cm".equals(lengthUnit)) { // Board length values in cm
			if (this.height != 0) {
				result += this.height;
				if (this.width != 0)
					result += " x " + this.width;
				if (this.thickness != 0)
					result += " x " + this.thickness;
			}
			else if (this.width != 0) {
					result += this.width;
					if (this.thickness != 0)
						result += " x " + this.thickness;
			}
			else if (this.thickness != 0) {
					result += this.thickness;
			}
			if (!result.equals(""))
				result += " cm";
		}
			
		// This is also reached for any unit other than "in" or "cm", where only the volume can
		// appear.
		if(result.equals("") && this.volume != 0)
			result += this.volume + " l";
			
		return result;
	}
}
