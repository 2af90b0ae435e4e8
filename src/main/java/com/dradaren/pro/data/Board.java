/*
 * Holds a board as parsed from JSON by Gson. Brand, shaper, type, photo and size default to empty
 * objects, so getters return non-null values until a setter stores null. The has* checks treat an
 * id of 0 or an empty string as absent, and isEmpty combines four of them.
 */
package com.dradaren.pro.data;

import com.dradaren.pro.logic.UserLogic;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Board implements Serializable {

	private static final long serialVersionUID = -720049163788709536L;

	@SerializedName("board_id")
	private int boardId;
	
	@SerializedName("board_name")
	private String boardName = "";
	
	@SerializedName("brand")
	private Brand brand = new Brand();
	
	@SerializedName("shaper")
	private Shaper shaper = new Shaper();
	
	@SerializedName("type")
	private Type type = new Type();
	
	private int deleted;
	
	@SerializedName("photo")
	private Image photo = new Image();
	
	private BoardSize size = new BoardSize();
	
	
	public int getBoardId() {
		return boardId;
	}
	
	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}
	
	public String getBoardName() {
		return boardName;
	}
	
	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
	
	public boolean hasBoardName() {
		return boardName != null && !"".equals(boardName);
	}

	/**
	 * Photo and size are not checked, so a board that has only a photo still counts as empty.
	 */
	public boolean isEmpty() {
		return !hasBoardName() && !hasBrand() && !hasShaper() && !hasType();
	}

	public Brand getBrand() {
		return brand;
	}
	
	public void setBrand(Brand brand) {
		this.brand = brand;
	}
	
	public boolean hasBrand() {
		return brand != null && brand.getBrandId() != 0;
	}
	
	public Shaper getShaper() {
		return shaper;
	}
	
	public void setShaper(Shaper shaper) {
		this.shaper = shaper;
	}
	
	public boolean hasShaper() {
		return (shaper != null && shaper.getShaperId() != 0);
	}
	
	public Type getType() {
		return type;
	}
	
	public void setType(Type type) {
		this.type = type;
	}
	
	public boolean hasType() {
		return (type != null && type.getTypeId() != 0);
	}
	
	public int getDeleted() {
		return deleted;
	}
	
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public BoardSize getSize() {
		return size;
	}

	public void setSize(BoardSize size) {
		this.size = size;
	}
	
	/**
	 * This is only a null check, so the default all-zero BoardSize counts as present.
	 */
	public boolean hasSize() {
		return this.size != null;
	}

	public Image getPhoto() {
		return photo;
	}

	public void setPhoto(Image photo) {
		this.photo = photo;
	}
	
	public boolean hasPhoto() {
		return this.photo != null && this.photo.getImageUrl() != null && !this.photo.getImageUrl().equals("");
	}
	
	@Override
	public boolean equals(Object obj) {
		// Boards compare by id alone, so two unsaved boards that both have id 0 are equal.
		if (obj instanceof Board)
			return ((Board)obj).getBoardId() == this.boardId;
		
		return super.equals(obj);
	}
	
	public boolean isMyDefaultBoard() {
		User user = UserLogic.getInstance().getCurrentUser(false);
		// An id of 0 never matches, even when the user's default board also has id 0.
		return ((this.getBoardId() != 0) && (user.getDefaultBoard() != null) && (user.getDefaultBoard().getBoardId() == this.getBoardId()));
	}
}
