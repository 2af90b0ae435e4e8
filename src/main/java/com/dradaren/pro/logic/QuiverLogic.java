/*
 * Stores and loads boards together with their brand, shaper, type, size and photo in the local
 * database through GlassyManagement. A read builds a Board from a cursor row, then swaps its
 * id-only brand, shaper and type for full rows and loads its size (keyed by board id) and its
 * image. A write inserts or updates the board row, makes sure the referenced brand, shaper and
 * type rows exist, inserts or updates the size, and swaps the photo through ImageLogic. The
 * addOrUpdate methods replace a whole table inside one transaction: they delete every row and
 * insert the given list only if that delete reports success. One instance is created on first use.
 */
package com.dradaren.pro.logic;

import android.database.Cursor;
import android.util.Log;

import com.dradaren.pro.data.Board;
import com.dradaren.pro.data.BoardSize;
import com.dradaren.pro.data.Brand;
import com.dradaren.pro.data.Image;
import com.dradaren.pro.data.Shaper;
import com.dradaren.pro.data.Type;
import com.dradaren.pro.data.User;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.data.factory.GlassyFactory;

import java.util.ArrayList;
import java.util.List;

public class QuiverLogic {

    /**
     * Created on first use; createInstance checks for null again under the class lock before
     * constructing.
     */
    private static QuiverLogic INSTANCE = null;

    private GlassyManagement glassyManagement;

    private QuiverLogic() {
        super();
        this.glassyManagement = GlassyManagement.getInstance();
    }

    private static final synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new QuiverLogic();
        }
    }

    public static final QuiverLogic getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * Works in two passes. The board cursor is fully read and closed first. Each board is then
     * filled in, which opens up to four more lookup cursors plus an image query per board, so
     * those lookups never overlap the board cursor.
     */
    public List<Board> getBoards() {
        List<Board> boards = new ArrayList<Board>();
        Cursor c = glassyManagement.getBoards();

        c.moveToFirst();
        while (!c.isAfterLast()) {
            Board b = GlassyFactory.transformBoard(c);

            boards.add(b);
            c.moveToNext();
        }
        c.close();

        // a parte se buscan las composiciones
        for (int i = 0; i < boards.size(); i++) {
            getBrandShaperTypeAndSize(boards.get(i));

            Image image = ImageLogic.getInstance().getBoardImage(boards.get(i));
            boards.get(i).setPhoto(image);
        }

        return boards;
    }

    /**
     * Mutates the caller's Board in place. Each flag check uses the placeholder set by
     * GlassyFactory, and that placeholder is replaced with the full row found by its id. The size
     * is found by the board's own id, matching how insertSize stores it.
     */
    private void getBrandShaperTypeAndSize(Board b) {
        if (b.hasBrand()) {
            Brand brand = findBrandByBrandId(b.getBrand().getBrandId());
            Board theBoard = b;
            theBoard.setBrand(brand);
            b = theBoard;
        }
        if (b.hasShaper()) {
            Shaper shaper = findShaperByShaperId(b.getShaper().getShaperId());
            b.setShaper(shaper);
        }
        if (b.hasType()) {
            Type type = findTypeByTypeId(b.getType().getTypeId());
            b.setType(type);
        }
        if (b.hasSize()) {
            BoardSize size = findSizeByBoardId(b.getBoardId());
            b.setSize(size);
        }
    }

    /**
     * Each finder here and below reads only the first row of its lookup and closes the cursor
     * before returning the transformed object.
     */
    private Brand findBrandByBrandId(int brandId) {
        Brand brand;
        Cursor c = glassyManagement.findBrandByBrandId(brandId);
        c.moveToFirst();
        brand = GlassyFactory.transformBrand(c);
        c.close();
        return brand;
    }

    private Shaper findShaperByShaperId(int shaperId) {
        Shaper shaper;
        Cursor c = glassyManagement.findShaperByShaperId(shaperId);
        c.moveToFirst();
        shaper = GlassyFactory.transformShaper(c);
        c.close();
        return shaper;
    }

    private Type findTypeByTypeId(int typeId) {
        Type type;
        Cursor c = glassyManagement.findTypeByTypeId(typeId);
        c.moveToFirst();
        type = GlassyFactory.transformType(c);
        c.close();
        return type;
    }

    private BoardSize findSizeByBoardId(int boardId) {
        BoardSize size;
        Cursor c = glassyManagement.findSizeByBoardId(boardId);
        c.moveToFirst();
        size = GlassyFactory.transformSize(c);
        c.close();
        return size;
    }

    /**
     * Returns the new row id, or -1 when the board is null or empty or when addBoard returns -1;
     * related rows are written only after a successful insert. The stored image is deleted first,
     * and the photo is added only if that delete returned true. Bulk sync and SessionLogic pass
     * updateDefaultBoard as false, so those paths leave the current user alone.
     */
    public long addBoard(Board board, boolean updateDefaultBoard) {
        long _id = -1;
        if (board != null && !board.isEmpty()) {
            _id = glassyManagement.addBoard(board);
            if (_id != -1) {
                insertBrandShaperAndType(board);
                insertSize(board);
                if (ImageLogic.getInstance().deleteImageFromBoard(board)) {
                    ImageLogic.getInstance().addImage(board.getPhoto(), board);
                }

                if (updateDefaultBoard) {
                    updateUserDefaultBoard(board);
                }
            }
        }
        return _id;
    }

    /**
     * Runs the same follow-up steps as addBoard, gated by updateBoard's result instead of a row
     * id, and without the isEmpty check.
     */
    public boolean updateBoard(Board board, boolean updateDefaultBoard) {
        boolean boardUpdated = false;
        if (board != null) {
            boardUpdated = glassyManagement.updateBoard(board);
            if (boardUpdated) {
                insertBrandShaperAndType(board);
                insertSize(board);
                if (ImageLogic.getInstance().deleteImageFromBoard(board)) {
                    ImageLogic.getInstance().addImage(board.getPhoto(), board);
                }

                if (updateDefaultBoard) {
                    updateUserDefaultBoard(board);
                }
            }
        }
        return boardUpdated;
    }

    /**
     * Reads the current user through UserLogic, points its default board at this board and writes
     * the user back.
     */
    private void updateUserDefaultBoard(Board board) {
        User u = UserLogic.getInstance().getCurrentUser(false);
        u.setDefaultBoard(board);
        UserLogic.getInstance().updateUser(u);
    }

    /**
     * Inserts each reference only if it is missing: a lookup cursor with zero rows triggers the
     * add, and an existing brand, shaper or type row is left unchanged. Example: a board whose
     * brand id 5 is already stored adds nothing for its brand.
     */
    public void insertBrandShaperAndType(Board b) {
        Cursor c;

        if (b.hasBrand()) {
            c = glassyManagement.findBrandByBrandId(b.getBrand().getBrandId());
            if (c.getCount() == 0) {
                glassyManagement.addBrand(b.getBrand());
            }
            c.close();
        }

        if (b.hasShaper()) {
            c = glassyManagement.findShaperByShaperId(b.getShaper().getShaperId());
            if (c.getCount() == 0) {
                glassyManagement.addShaper(b.getShaper());
            }
            c.close();
        }

        if (b.hasType()) {
            c = glassyManagement.findTypeByTypeId(b.getType().getTypeId());
            if (c.getCount() == 0) {
                glassyManagement.addType(b.getType());
            }
            c.close();
        }
    }

    /**
     * The size is inserted or updated by board id. The lookup cursor is opened even when the board
     * has no size, and it is closed in both cases; a board without a size leaves any stored size
     * row untouched.
     */
    public void insertSize(Board b) {
        Cursor c = glassyManagement.findSizeByBoardId(b.getBoardId());

        if (b.hasSize()) {
            if (c.getCount() == 0) {
                glassyManagement.addSize(b);
            } else {
                glassyManagement.updateSize(b);
            }
        }
        c.close();
    }

    /**
     * Returns false for a null board, otherwise the result of GlassyManagement.deleteSize.
     */
    public boolean deleteSize(Board b) {
        boolean deletedBoard = false;

        if (b != null) {
            deletedBoard = glassyManagement.deleteSize(b);
        }

        return deletedBoard;
    }

    /**
     * The board is filled in only when transformBoard returns non-null, and no image is loaded
     * here, unlike getBoards. The outer cursor stays open while the nested lookups run and is
     * closed afterwards.
     */
    public Board findBoardByBoardId(int boardId) {
        Board b;
        Cursor c = glassyManagement.findBoardByBoardId(boardId);
        c.moveToFirst();
        b = GlassyFactory.transformBoard(c);

        if (b != null) {
            getBrandShaperTypeAndSize(b);
        }

        c.close();
        return b;
    }

    /**
     * Full replacement: every stored board is deleted, and each given board is added only if
     * deleteBoardsAll reports true, without touching the default board. Any Exception is logged
     * and skips the commit, while endTransaction always runs. A null list commits with nothing
     * deleted.
     */
    public void addOrUpdateBoards(List<Board> boards) {
        try {
            glassyManagement.beginTransaction();

            if (boards != null) {
                if (deleteBoardsAll()) {
                    for (int i = 0; i < boards.size(); i++) {
                        Board b = boards.get(i);
                        addBoard(b, false);
                    }
                }
            }
            glassyManagement.commitTransaction();
        } catch (Exception e) {
            Log.e("QuiverLogic", "Problems updating boards.", e);
        } finally {
            glassyManagement.endTransaction();
        }
    }

    /**
     * The size and image are removed only after the board row delete succeeds, and their results
     * do not affect the returned value.
     */
    public boolean deleteBoard(Board b) {
        boolean deletedBoard = false;

        if (b != null) {
            deletedBoard = glassyManagement.deleteBoard(b);
            if (deletedBoard) {
                deleteSize(b);
                ImageLogic.getInstance().deleteImageFromBoard(b);
            }

        }
        return deletedBoard;
    }

    public boolean deleteBoardsAll() {
        return glassyManagement.deleteBoardAll();
    }

    /**
     * Converts the cursor to a list in row order; an empty cursor gives an empty list. getShapers
     * and getTypes follow the same pattern.
     */
    public List<Brand> getBrands() {
        List<Brand> brands = new ArrayList<Brand>();
        Cursor c = glassyManagement.getBrands();

        c.moveToFirst();
        while (!c.isAfterLast()) {
            Brand b = GlassyFactory.transformBrand(c);

            brands.add(b);
            c.moveToNext();
        }
        c.close();

        return brands;
    }

    /**
     * Returns -1 for null, otherwise whatever GlassyManagement.addBrand returns. addShaper and
     * addType behave the same way.
     */
    public long addBrand(Brand b) {
        long _id = -1;
        if (b != null) {
            _id = glassyManagement.addBrand(b);
        }
        return _id;
    }

    /**
     * Deletes every stored brand, then inserts the given ones only if that delete reported true.
     * Exceptions are logged and skip the commit. Shapers and types below use the same replacement.
     */
    public void addOrUpdateCompleteBrands(List<Brand> brands) {
        try {
            glassyManagement.beginTransaction();
            if (brands != null) {
                if (deleteBrandsAll()) {
                    for (int i = 0; i < brands.size(); i++) {
                        Brand b = brands.get(i);
                        addBrand(b);
                    }
                }
            }
            glassyManagement.commitTransaction();
        } catch (Exception e) {
            Log.e("QuiverLogic", "Problems updating brands.", e);
        } finally {
            glassyManagement.endTransaction();
        }
    }

    private boolean deleteBrandsAll() {
        return glassyManagement.deleteBrandAll();
    }

    public List<Shaper> getShapers() {
        List<Shaper> shapers = new ArrayList<Shaper>();
        Cursor c = glassyManagement.getShapers();

        c.moveToFirst();
        while (!c.isAfterLast()) {
            Shaper s = GlassyFactory.transformShaper(c);

            shapers.add(s);
            c.moveToNext();
        }
        c.close();

        return shapers;
    }

    public long addShaper(Shaper s) {
        long _id = -1;
        if (s != null) {
            _id = glassyManagement.addShaper(s);
        }
        return _id;
    }

    public void addOrUpdateCompleteShapers(List<Shaper> shapers) {
        try {
            glassyManagement.beginTransaction();
            if (shapers != null) {
                if (deleteShapersAll()) {
                    for (int i = 0; i < shapers.size(); i++) {
                        Shaper s = shapers.get(i);
                        addShaper(s);
                    }
                }
            }
            glassyManagement.commitTransaction();
        } catch (Exception e) {
            Log.e("QuiverLogic", "Problems updating shapers.", e);
        } finally {
            glassyManagement.endTransaction();
        }
    }

    private boolean deleteShapersAll() {
        return glassyManagement.deleteShaperAll();
    }

    public List<Type> getTypes() {
        List<Type> types = new ArrayList<Type>();
        Cursor c = glassyManagement.getTypes();

        c.moveToFirst();
        while (!c.isAfterLast()) {
            Type t = GlassyFactory.transformType(c);

            types.add(t);
            c.moveToNext();
        }
        c.close();

        return types;
    }

    public long addType(Type t) {
        long _id = -1;
        if (t != null) {
            _id = glassyManagement.addType(t);
        }
        return _id;
    }

    public void addOrUpdateCompleteTypes(List<Type> types) {
        try {
            glassyManagement.beginTransaction();
            if (types != null) {
                if (deleteTypesAll()) {
                    for (int i = 0; i < types.size(); i++) {
                        Type t = types.get(i);
                        addType(t);
                    }
                }
            }
            glassyManagement.commitTransaction();
        } catch (Exception e) {
            Log.e("QuiverLogic", "Problems updating types.", e);
        } finally {
            glassyManagement.endTransaction();
        }
    }

    private boolean deleteTypesAll() {
        return glassyManagement.deleteTypeAll();
    }
}
